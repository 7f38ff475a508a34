package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;

/**
 * Images of the sign-in prompt on the product page: one shown while subscribing, one after the
 * payment.
 */
public final class LoginPromptImageHeader {
    @SerializedName("in_subscription_image")
    private ImageUrl inSubscriptionImage;

    @SerializedName("after_payment_image")
    private ImageUrl afterPaymentImage;

    public final ImageUrl getInSubscriptionImage() {
        return this.inSubscriptionImage;
    }

    public final ImageUrl getAfterPaymentImage() {
        return this.afterPaymentImage;
    }

    @Override
    public String toString() {
        return "LoginPromptImageHeader(inSubscriptionImage=" + inSubscriptionImage + ", afterPaymentImage=" + afterPaymentImage + ")";
    }
}
