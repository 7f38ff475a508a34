/*
 * Token outcome; success means a non-empty token, and a null token throws during construction.
 */
package app.auth;

public final class TokenResult extends RoundResult {
    public final String token;

    public TokenResult(String token, AuthException authorizationException) {
        super(token.length() > 0, authorizationException);
        this.token = token;
    }
}
