/*
 * Holds one membership product page as Gson maps it from JSON, in two shapes that differ in the
 * element type of the products list. Each field is filled from its @SerializedName key, and a key
 * absent from the JSON leaves the field null, which hashCode and equals both tolerate. Interactive
 * exposes every list and the login image header, while Ptv exposes only its products.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class ProductPage {

    public static final class Interactive extends ProductPage {

        /**
         * ProductKt.hasPurchased casts each element to Product.Interactive, which is the element
         * type of this list.
         */
        @SerializedName("products")
        private List<Product.Interactive> products;

        @SerializedName("notices")
        private List<Notice> notices;

        @SerializedName("introduce_popup")
        private List<ImageUrl> introducePopups;

        /**
         * A single object under the login prompt key, not a list; it may be null.
         */
        @SerializedName("login_prompt_image_header")
        private LoginPromptImageHeader loginPopups;

        public final List getIntroducePopups() {
            return introducePopups;
        }

        public final LoginPromptImageHeader getLoginPopups() {
            return loginPopups;
        }

        public final List getNotices() {
            return notices;
        }

        public final List getProducts() {
            return products;
        }

        /** The page's introduce popups (the image popup's pictures), possibly null. */
        public final List getInfo() {
            // Returns the same field as getIntroducePopups, so both getters hand back one list
            // instance.
            return introducePopups;
        }

        /** The page's notices, possibly null. */
        public final List getItems() {
            // Returns the same field as getNotices, so both getters hand back one list instance.
            return notices;
        }

        /**
         * The three lists hash as 0 when null, and so does loginPopups. hashCode therefore
         * works without that key in the JSON.
         */
        @Override
        public int hashCode() {
            int result = products == null ? 0 : products.hashCode();
            result = result * 31 + (notices == null ? 0 : notices.hashCode());
            result = result * 31 + (introducePopups == null ? 0 : introducePopups.hashCode());
            result = result * 31 + (loginPopups == null ? 0 : loginPopups.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "Interactive(" +
                    "products=" + products + ", " +
                    "notices=" + notices + ", " +
                    "introducePopups=" + introducePopups + ", " +
                    "loginPopups=" + loginPopups +
                    ")";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // instanceof rejects null and any Ptv page, so pages of different kinds never compare
            // equal, even with the same contents.
            if (!(other instanceof Interactive)) return false;

            Interactive interactive = (Interactive) other;

            // Lists compare with List.equals, element by element in order, and null equals only
            // null.
            if (!Intrinsics.areEqual(products, interactive.products)) return false;
            if (!Intrinsics.areEqual(notices, interactive.notices)) return false;
            if (!Intrinsics.areEqual(introducePopups, interactive.introducePopups)) return false;
            if (!Intrinsics.areEqual(loginPopups, interactive.loginPopups)) return false;

            return true;
        }
    }

    public static final class Ptv extends ProductPage {

        /**
         * Elements are Product.Ptv, the type that ProductKt.hasPtvFlagP and hasPtvFlagQ cast to.
         */
        @SerializedName("products")
        private List<Product.Ptv> products;

        /**
         * Ptv has no getter for this field or the two below, so only equals, hashCode and toString
         * read them.
         */
        @SerializedName("notices")
        private List<Notice> notices;

        @SerializedName("introduce_popup")
        private List<ImageUrl> introducePopups;

        @SerializedName("login_prompt_image_header")
        private LoginPromptImageHeader loginPopups;

        public final List getProducts() {
            return products;
        }

        /**
         * As in Interactive, a missing loginPopups hashes as 0.
         */
        @Override
        public int hashCode() {
            int result = products == null ? 0 : products.hashCode();
            result = result * 31 + (notices == null ? 0 : notices.hashCode());
            result = result * 31 + (introducePopups == null ? 0 : introducePopups.hashCode());
            result = result * 31 + (loginPopups == null ? 0 : loginPopups.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "Ptv(" +
                    "products=" + products + ", " +
                    "notices=" + notices + ", " +
                    "introducePopups=" + introducePopups + ", " +
                    "loginPopups=" + loginPopups +
                    ")";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // Rejects null and any Interactive page.
            if (!(other instanceof Ptv)) return false;

            Ptv ptv = (Ptv) other;

            if (!Intrinsics.areEqual(products, ptv.products)) return false;
            if (!Intrinsics.areEqual(notices, ptv.notices)) return false;
            if (!Intrinsics.areEqual(introducePopups, ptv.introducePopups)) return false;
            if (!Intrinsics.areEqual(loginPopups, ptv.loginPopups)) return false;

            return true;
        }
    }
}
