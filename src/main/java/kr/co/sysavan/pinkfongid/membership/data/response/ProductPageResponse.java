/*
 * Base type for two Gson targets that share one JSON shape, a boolean "result" and a "data"
 * object. They differ only in which ProductPage variant "data" is read into. The base declares no
 * fields and no type tag, so the caller must choose Interactive or Ptv as the type to parse into.
 * Each subclass exposes only the page, and result is visible only through equals, hashCode and
 * toString.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.ProductPage;

import com.google.gson.annotations.SerializedName;

public abstract class ProductPageResponse {

    /**
     * Reads "data" into ProductPage.Interactive.
     */
    public static final class Interactive extends ProductPageResponse {

        @SerializedName("result")
        private boolean result;

        @SerializedName("data")
        private ProductPage.Interactive productPage;

        public final ProductPage.Interactive getProductPage() {
            return this.productPage;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Interactive)) {
                return false;
            }
            Interactive interactive = (Interactive) obj;
            return this.result == interactive.result && Intrinsics.areEqual(this.productPage, interactive.productPage);
        }

        @Override
        public final int hashCode() {
            // Boolean.hashCode gives 1231 for true and 1237 for false, so a true result adds
            // 1231*31 = 38161 to the page's hash.
            return this.productPage.hashCode() + (Boolean.hashCode(this.result) * 31);
        }

        @Override
        public final String toString() {
            return "Interactive(result=" + this.result + ", productPage=" + this.productPage + ")";
        }
    }

    /**
     * Same layout as Interactive, with "data" read into ProductPage.Ptv. Each equals checks its
     * own class, so an Interactive and a Ptv never compare equal.
     */
    public static final class Ptv extends ProductPageResponse {

        @SerializedName("result")
        private boolean result;

        @SerializedName("data")
        private ProductPage.Ptv productPage;

        public final ProductPage.Ptv getProductPage() {
            return this.productPage;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Ptv)) {
                return false;
            }
            Ptv ptv = (Ptv) obj;
            return this.result == ptv.result && Intrinsics.areEqual(this.productPage, ptv.productPage);
        }

        @Override
        public final int hashCode() {
            // Uses the same formula as Interactive, so a Ptv and an Interactive with equal parts
            // may share a hash while still being unequal.
            return this.productPage.hashCode() + (Boolean.hashCode(this.result) * 31);
        }

        @Override
        public final String toString() {
            return "Ptv(result=" + this.result + ", productPage=" + this.productPage + ")";
        }
    }
}
