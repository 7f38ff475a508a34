/*
 * Two login modes, each holding a fixed integer code that getCode returns.
 */
package kr.co.sysavan.pinkfongid.membership.util;

public enum LoginMode {
    Login(257),
    LoginAndPurchase(8224);

    private final int code;
    LoginMode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
