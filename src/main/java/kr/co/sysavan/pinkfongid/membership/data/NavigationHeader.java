/*
 * Describes a banner-style header with a top image, a kind, a link and a list of detail images,
 * all read from JSON keys through Gson annotations. No constructor or setter in this class assigns
 * the fields, so each one stays null unless it is filled reflectively. The getters, equality,
 * hashing and toString all tolerate null values.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class NavigationHeader implements Banner {
    @Expose
    @SerializedName("top_banner_image")
    private ImageUrl imageUrl;
    @Expose
    @SerializedName("kind")
    private String kind;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("detail_images")
    private List<ImageUrl> detailImages;

    public final ImageUrl getImageUrl() {
        return this.imageUrl;
    }

    public final String getKind() {
        return this.kind;
    }

    public final String getLink() {
        return this.link;
    }

    public final List<ImageUrl> getDetailImages() {
        return this.detailImages;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof NavigationHeader) {
                NavigationHeader header = (NavigationHeader) other;
                // Intrinsics.areEqual treats two nulls as equal, so two headers whose fields are
                // all null compare equal.
                if (Intrinsics.areEqual(this.imageUrl, header.imageUrl) && Intrinsics.areEqual(this.kind, header.kind) && Intrinsics.areEqual(this.link, header.link) && Intrinsics.areEqual(this.detailImages, header.detailImages)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Null-safe hash: each field counts as 0 when null, and the four are folded in declaration
        // order with multiplier 31, matching the fields that equals compares.
        ImageUrl image = this.imageUrl;
        int detailImagesHash = 0;
        int imageUrlHash;
        if (image != null) {
            imageUrlHash = image.hashCode();
        } else {
            imageUrlHash = 0;
        }

        String text = this.kind;
        int kindHash;
        if (text != null) {
            kindHash = text.hashCode();
        } else {
            kindHash = 0;
        }

        text = this.link;
        int linkHash;
        if (text != null) {
            linkHash = text.hashCode();
        } else {
            linkHash = 0;
        }

        // The list hash depends on element order and on each ImageUrl's own hashCode.
        List details = this.detailImages;
        if (details != null) {
            detailImagesHash = details.hashCode();
        }

        return ((imageUrlHash * 31 + kindHash) * 31 + linkHash) * 31 + detailImagesHash;
    }

    @Override
    public String toString() {
        return "NavigationHeader(imageUrl=" + this.imageUrl + ", kind=" + this.kind + ", link=" + this.link + ", detailImages=" + this.detailImages + ")";
    }

    /**
     * Pairs each kind constant with the string form returned by getValue; the string for None
     * keeps its mixed case.
     */
    public enum Kind {
        Detail("DETAIL"),
        External("EXTERNAL"),
        None("None");

        private final String value;

        Kind(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }
}
