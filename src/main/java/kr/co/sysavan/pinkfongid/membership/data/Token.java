/*
 * Holds an access token and an rg token as an immutable value with null-safe equality and hashing.
 * getBearerToken prefixes the access token with "Bearer ", while getRgToken returns the other
 * token unchanged.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

public final class Token {

    private final String _accessToken;

    private final String rgToken;

    public Token(String accessToken, String rgToken) {
        _accessToken = accessToken;
        this.rgToken = rgToken;
    }

    /**
     * Example: an access token "abc" yields "Bearer abc"; a null access token yields null rather
     * than "Bearer null".
     */
    public final String getBearerToken() {
        String accessToken = _accessToken;
        return accessToken != null ? "Bearer " + accessToken : null;
    }

    public final String getRgToken() {
        return rgToken;
    }

    public String toString() {
        return "Token(_accessToken=" + _accessToken + ", rgToken=" + rgToken + ")";
    }

    public int hashCode() {
        // Null fields hash as 0, so a Token with both tokens null hashes to 0.
        int _hashCode = _accessToken == null ? 0 : _accessToken.hashCode();
        return _hashCode * 31 + (rgToken == null ? 0 : rgToken.hashCode());
    }

    public boolean equals(Object other) {

        if (this == other) return true;
        if (!(other instanceof Token)) return false;

        Token token = (Token) other;

        if (!Intrinsics.areEqual(_accessToken, token._accessToken)) return false;
        if (!Intrinsics.areEqual(rgToken, token.rgToken)) return false;

        return true;
    }
}
