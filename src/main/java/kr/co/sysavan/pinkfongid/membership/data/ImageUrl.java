/*
 * Holds one image in three sizes plus its id, read from the JSON keys image_id, small, medium and
 * large, and offered through the Banner interface. Value equality covers all four fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ImageUrl implements Banner {
    @Expose
    @SerializedName("image_id")
    private String imageId;
    @Expose
    @SerializedName("small")
    private String small;
    @Expose
    @SerializedName("medium")
    private String medium;
    @Expose
    @SerializedName("large")
    private String large;

    public final String getMedium() {
        return this.medium;
    }

    public final String getId() {
        return this.imageId;
    }

    /** The image the app shows: the medium size, as the other image loaders use. */
    public final String getUrl() {
        // Returns the same value as getMedium, so a null medium gives a null URL even when small
        // or large is set.
        return this.medium;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ImageUrl) {
                ImageUrl other = (ImageUrl)o;
                if (Intrinsics.areEqual(this.imageId, other.imageId) && Intrinsics.areEqual(this.small, other.small) && Intrinsics.areEqual(this.medium, other.medium) && Intrinsics.areEqual(this.large, other.large)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.imageId;
        // Folds the fields in declaration order with multiplier 31, with null counting as 0.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.small;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.medium;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.large;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ImageUrl(imageId=" + this.imageId + ", small=" + this.small + ", medium=" + this.medium + ", large=" + this.large + ")";
    }
}
