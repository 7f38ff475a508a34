/*
 * Builds a product query from a token and a pre-live flag. At construction it also takes a
 * snapshot of the application id from Scheduler, the current market code and the default locale's
 * language. Scheduler.applicationId must be set before any instance is created. The snapshot is
 * not refreshed later, so a request keeps the market and language it was built with. equals and
 * hashCode cover all five fields.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.Token;

import app.strings.StringUtils;

import hashing.HashUtils;

import membership.core.Scheduler;

public final class ProductRequest implements Request {

    private final Token token;

    private final boolean isPreLive;

    private final String applicationId;

    private final String market;

    private final String lang;

    public ProductRequest(final Token token, boolean isPreLive) {
        // The id is read from a static field on Scheduler, so something must assign it before any
        // ProductRequest is created.
        final String applicationId = Scheduler.applicationId;
        if (applicationId == null) {
            // Throws because the application id was never set.
            Intrinsics.throwUninitializedPropertyAccessException("applicationId");
            // This line is never reached: the call above always throws Kotlin's
            // UninitializedPropertyAccessException. It only ends the branch for the compiler.
            throw null;
        }
        this.token = token;
        this.isPreLive = isPreLive;
        this.applicationId = applicationId;
        // The market and language are read once here. If the locale or market changes later,
        // existing requests keep the old values and will not equal requests built afterwards.
        this.market = Market.current().getCode();
        this.lang = Locale.getDefault().getLanguage();
    }

    public final String getApplicationId() {
        return applicationId;
    }

    public final String getLang() {
        return lang;
    }

    public final String getMarket() {
        return market;
    }

    /**
     * The pre-live flag picks the environment name: true gives "test" and false gives "live".
     */
    public final String getEnvironment() {
        return isPreLive ? "test" : "live";
    }

    public final Token getToken() {
        return token;
    }

    public final boolean isPreLive() {
        return isPreLive;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order token, isPreLive, applicationId, market, and then lang is
        // added last. This matches the order that equals compares them in. The token and lang must
        // be non-null because hashCode is called on them directly.
        final int hashCode = StringUtils.combineHash(
                StringUtils.combineHash(HashUtils.combineHash(token.hashCode() * 31, 31, isPreLive), 31, applicationId),
                31, market);
        return lang.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder("ProductRequest(token=");
        builder.append(token);
        builder.append(", isPreLive=");
        builder.append(isPreLive);
        builder.append(", applicationId=");
        StringUtils.appendAll(builder, applicationId, ", market=", market, ", lang=");
        return StringUtils.appendAndBuild(builder, lang, ")");
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProductRequest)) {
            return false;
        }
        final ProductRequest request = (ProductRequest) other;
        // All five fields must match. Two requests with the same token and flag but built under
        // different locales are not equal.
        return Intrinsics.areEqual(token, request.token)
                && isPreLive == request.isPreLive
                && Intrinsics.areEqual(applicationId, request.applicationId)
                && Intrinsics.areEqual(market, request.market)
                && Intrinsics.areEqual(lang, request.lang);
    }
}
