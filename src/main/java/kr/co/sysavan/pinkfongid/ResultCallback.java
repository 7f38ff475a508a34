/*
 * Receives an AuthResult when a login, token or logout request completes.
 */
package kr.co.sysavan.pinkfongid;

public interface ResultCallback {
    void execute(AuthResult result);
}
