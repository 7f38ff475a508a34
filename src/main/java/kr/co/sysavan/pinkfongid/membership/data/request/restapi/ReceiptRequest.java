/*
 * Holds the parameters of a POST request whose body is an IAPReceipts value. The headers and a
 * logged-in flag come from the caller, and the market name and application id are captured at
 * construction from Market.current() and Scheduler.applicationId. Equality and hashing cover all
 * five fields, so two requests built from equal inputs under the same market and id compare equal.
 * Construction throws while Scheduler.applicationId is unset.
 */
package kr.co.sysavan.pinkfongid.membership.data.request.restapi;

import kotlin.jvm.internal.Intrinsics;

import app.strings.StringUtils;

import app.strings.StringUtils;

import kr.co.sysavan.pinkfongid.membership.data.Headers;
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.Market;

import membership.core.Scheduler;

public final class ReceiptRequest extends PostRequest<IAPReceipts> {
    private final Headers header;
    private final IAPReceipts body;
    private final boolean isLoggedIn;
    private final String marketName;
    private final String applicationId;

    /**
     * The headers argument is stored without a null check, while body must be non-null.
     */
    public ReceiptRequest(Headers headers, IAPReceipts iAPReceipts, boolean isLoggedIn) {
        super(null);
        Market.Companion.getClass();
        String marketName = Market.current().getMarketName();
        String applicationId = Scheduler.applicationId;
        // The id is checked first. When it is null, the constructor throws
        // UninitializedPropertyAccessException before body or marketName is validated, so an unset
        // id hides a null body.
        if (applicationId != null) {
            // A null body makes Intrinsics.checkNotNullParameter throw with the parameter name
            // "body".
            Intrinsics.checkNotNullParameter(iAPReceipts, "body");
            Intrinsics.checkNotNullParameter(marketName, "marketName");
            this.header = headers;
            this.body = iAPReceipts;
            this.isLoggedIn = isLoggedIn;
            this.marketName = marketName;
            this.applicationId = applicationId;
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("applicationId");
        throw null;
    }

    public final String getApplicationId() {
        return this.applicationId;
    }

    public final IAPReceipts getBody() {
        return this.body;
    }

    public final Headers getHeader() {
        return this.header;
    }

    public final String getMarketName() {
        return this.marketName;
    }

    public final boolean isLoggedIn() {
        return this.isLoggedIn;
    }

    @Override
    public final int hashCode() {
        // Folds header, body, isLoggedIn, marketName and applicationId in that order with
        // multiplier 31. For header hash h and body hash b, the value handed to the boolean step
        // is (b + h*31)*31.
        return this.applicationId.hashCode() + StringUtils.addHashCode(StringUtils.addBooleanHash((this.body.hashCode() + (this.header.hashCode() * 31)) * 31, 31, this.isLoggedIn), 31, this.marketName);
    }

    @Override
    public final String toString() {
        Headers headers = this.header;
        IAPReceipts iAPReceipts = this.body;
        boolean isLoggedIn = this.isLoggedIn;
        String marketName = this.marketName;
        String applicationId = this.applicationId;
        StringBuilder sb = new StringBuilder("ReceiptRequest(header=");
        sb.append(headers);
        sb.append(", body=");
        sb.append(iAPReceipts);
        sb.append(", isLoggedIn=");
        sb.append(isLoggedIn);
        sb.append(", marketName=");
        sb.append(marketName);
        sb.append(", applicationId=");
        return StringUtils.appendToString(sb, applicationId, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReceiptRequest)) {
            return false;
        }
        ReceiptRequest receiptRequest = (ReceiptRequest) obj;
        // isLoggedIn is compared by value, and the other four fields go through null-safe
        // Intrinsics.areEqual.
        return Intrinsics.areEqual(this.header, receiptRequest.header) && Intrinsics.areEqual(this.body, receiptRequest.body) && this.isLoggedIn == receiptRequest.isLoggedIn && Intrinsics.areEqual(this.marketName, receiptRequest.marketName) && Intrinsics.areEqual(this.applicationId, receiptRequest.applicationId);
    }
}
