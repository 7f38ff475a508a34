/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk),
 * which the Maven registry does not serve. Only the members the app calls.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import java.util.ArrayList;
import java.util.List;

public final class RequestConfiguration {
    public enum TagForChildDirectedTreatment { TRUE, FALSE, UNSPECIFIED }

    public enum TagForUnderAgeOfConsent { TRUE, FALSE, UNSPECIFIED }

    public enum MaxAdContentRating { G, PG, T, MA, UNSPECIFIED }

    public enum PublisherPrivacyPersonalizationState { DEFAULT, ENABLED, DISABLED }

    public final TagForChildDirectedTreatment tagForChildDirectedTreatment;
    public final TagForUnderAgeOfConsent tagForUnderAgeOfConsent;
    public final MaxAdContentRating maxAdContentRating;
    public final PublisherPrivacyPersonalizationState publisherPrivacyPersonalizationState;
    public final List<String> testDeviceIds;

    private RequestConfiguration(Builder b) {
        tagForChildDirectedTreatment = b.tagForChildDirectedTreatment;
        tagForUnderAgeOfConsent = b.tagForUnderAgeOfConsent;
        maxAdContentRating = b.maxAdContentRating;
        publisherPrivacyPersonalizationState = b.publisherPrivacyPersonalizationState;
        testDeviceIds = new ArrayList<>(b.testDeviceIds);
    }

    public static final class Builder {
        private TagForChildDirectedTreatment tagForChildDirectedTreatment = TagForChildDirectedTreatment.UNSPECIFIED;
        private TagForUnderAgeOfConsent tagForUnderAgeOfConsent = TagForUnderAgeOfConsent.UNSPECIFIED;
        private MaxAdContentRating maxAdContentRating = MaxAdContentRating.UNSPECIFIED;
        private PublisherPrivacyPersonalizationState publisherPrivacyPersonalizationState =
                PublisherPrivacyPersonalizationState.DEFAULT;
        private List<String> testDeviceIds = new ArrayList<>();

        public Builder setTagForChildDirectedTreatment(TagForChildDirectedTreatment value) {
            tagForChildDirectedTreatment = value;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(TagForUnderAgeOfConsent value) {
            tagForUnderAgeOfConsent = value;
            return this;
        }

        public Builder setMaxAdContentRating(MaxAdContentRating value) {
            maxAdContentRating = value;
            return this;
        }

        public Builder setPublisherPrivacyPersonalizationState(PublisherPrivacyPersonalizationState value) {
            publisherPrivacyPersonalizationState = value;
            return this;
        }

        public Builder setTestDeviceIds(List<String> value) {
            testDeviceIds = value;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
