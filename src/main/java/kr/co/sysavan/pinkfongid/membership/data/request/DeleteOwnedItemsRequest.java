/*
 * Value objects for a request to delete the items an account owns, with one variant each for
 * Amazon and Google. Both variants hold the same two fields, an owner id and a token, so callers
 * can read them through the abstract getters without knowing the store. Each variant compares its
 * own class in equals, so an Amazon request never equals a Google one even when the fields match.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import kotlin.jvm.internal.Intrinsics;

public abstract class DeleteOwnedItemsRequest implements Request {

    /**
     * Each variant returns the token it was built with. It may be null, and equals and hashCode
     * accept that.
     */
    public abstract String getRgToken();
    public abstract long getOwnerId();

    public static final class Amazon extends DeleteOwnedItemsRequest {

        private String rgToken;
        private final long ownerId;

        public Amazon(final long ownerId, final String rgToken) {
            this.rgToken = rgToken;
            this.ownerId = ownerId;
        }

        @Override
        public final long getOwnerId() {
            return ownerId;
        }

        @Override
        public final String getRgToken() {
            return rgToken;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            // The check is against this exact variant, so a Google request with the same token and
            // owner id is not equal.
            if (!(other instanceof DeleteOwnedItemsRequest.Amazon)) {
                return false;
            }
            final DeleteOwnedItemsRequest.Amazon amazon = (DeleteOwnedItemsRequest.Amazon) other;
            // Kotlin's areEqual is null-safe: two null tokens count as equal, and a null token
            // never equals a non-null one.
            return Intrinsics.areEqual(rgToken, amazon.rgToken)
                    && ownerId == amazon.ownerId;
        }

        @Override
        public final int hashCode() {
            // A null token adds 0. For example, token null and ownerId 5 give 0 * 31 +
            // Long.hashCode(5) = 5.
            final int hashCode = (rgToken == null ? 0 : rgToken.hashCode()) * 31;
            return Long.hashCode(ownerId) + hashCode;
        }

        @Override
        public final String toString() {
            return "Amazon(rgToken=" + rgToken + ", ownerId=" + ownerId + ")";
        }
    }

    public static final class Google extends DeleteOwnedItemsRequest {

        private String rgToken;
        private final long ownerId;

        public Google(final long ownerId, final String rgToken) {
            this.rgToken = rgToken;
            this.ownerId = ownerId;
        }

        @Override
        public final long getOwnerId() {
            return ownerId;
        }

        @Override
        public final String getRgToken() {
            return rgToken;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DeleteOwnedItemsRequest.Google)) {
                return false;
            }
            final DeleteOwnedItemsRequest.Google google = (DeleteOwnedItemsRequest.Google) other;
            return Intrinsics.areEqual(rgToken, google.rgToken)
                    && ownerId == google.ownerId;
        }

        @Override
        public final int hashCode() {
            // This is the same formula as the Amazon variant, so equal fields give the same hash
            // in both variants. Only equals tells them apart.
            final int hashCode = (rgToken == null ? 0 : rgToken.hashCode()) * 31;
            return Long.hashCode(ownerId) + hashCode;
        }

        @Override
        public final String toString() {
            return "Google(rgToken=" + rgToken + ", ownerId=" + ownerId + ")";
        }
    }
}
