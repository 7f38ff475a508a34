/*
 * Holds the parameters of a GET request, which never change after construction. Headers and an
 * optional rgToken come from the caller. The market name and the application id are captured once,
 * at construction, from Market.current() and Scheduler.applicationId. The queryMap is always null
 * here, yet it still takes part in equals, hashCode and toString. Building an instance requires
 * Scheduler.applicationId to be set first.
 */
package kr.co.sysavan.pinkfongid.membership.data.request.restapi;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import app.strings.StringUtils;

import kr.co.sysavan.pinkfongid.membership.data.Headers;
import kr.co.sysavan.pinkfongid.membership.data.Market;

import membership.core.Scheduler;

public final class OwnedItemRequest extends GetRequest {
    private final Headers header;
    private final Map<String, String> queryMap;
    private final String rgToken;
    private final String marketName;
    private final String applicationId;

    public OwnedItemRequest(Headers header, String rgToken, int defaultsMask) {
        super(null);
        // Bit 4 of the mask means rgToken was left at its default value
        if ((defaultsMask & 4) != 0) {
            // Example: a mask of 5 gives 5 & 4 = 4, so any rgToken passed in is replaced by null.
            // A mask of 3 gives 0, so the passed token is kept.
            rgToken = null;
        }
        Market.Companion.getClass();
        // This value is captured once per request, so the instance keeps it even if
        // Market.current() would later return a different market.
        String marketName = Market.current().getMarketName();
        String applicationId = Scheduler.applicationId;
        // Kotlin's throwUninitializedPropertyAccessException always throws, so an unset
        // Scheduler.applicationId stops construction before any field is assigned.
        if (applicationId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applicationId");
            throw null;
        }
        // This check runs after the application id check, so a missing id is reported ahead of a
        // null market name.
        Intrinsics.checkNotNullParameter(marketName, "marketName");
        this.header = header;
        // The only constructor sets this to null, so two instances never differ in queryMap.
        this.queryMap = null;
        this.rgToken = rgToken;
        this.marketName = marketName;
        this.applicationId = applicationId;
    }

    public final String getApplicationId() {
        return this.applicationId;
    }

    public final Headers getHeader() {
        return this.header;
    }

    public final String getMarketName() {
        return this.marketName;
    }

    public final String getRgToken() {
        return this.rgToken;
    }

    @Override
    public final int hashCode() {
        // The same five fields that equals compares are mixed here, so equal requests hash alike.
        // Null queryMap and null rgToken each add 0, so for a header hash h the value passed on is
        // ((h*31 + 0)*31 + 0)*31 = h*31*31*31.
        int headerHash = this.header.hashCode() * 31;
        Map<String, String> map = this.queryMap;
        return this.applicationId.hashCode() + StringUtils.addHashCode((((headerHash + (map == null ? 0 : map.hashCode())) * 31) + (this.rgToken != null ? this.rgToken.hashCode() : 0)) * 31, 31, this.marketName);
    }

    @Override
    public final String toString() {
        Headers headers = this.header;
        Map<String, String> map = this.queryMap;
        String rgToken = this.rgToken;
        String marketName = this.marketName;
        String applicationId = this.applicationId;
        StringBuilder sb = new StringBuilder("OwnedItemRequest(header=");
        sb.append(headers);
        sb.append(", queryMap=");
        sb.append(map);
        sb.append(", rgToken=");
        StringUtils.appendAll(sb, rgToken, ", marketName=", marketName, ", applicationId=");
        return StringUtils.appendToString(sb, applicationId, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OwnedItemRequest)) {
            return false;
        }
        OwnedItemRequest ownedItemRequest = (OwnedItemRequest) obj;
        // Intrinsics.areEqual is null-safe, so a null rgToken matches only another null rgToken.
        return Intrinsics.areEqual(this.header, ownedItemRequest.header) && Intrinsics.areEqual(this.queryMap, ownedItemRequest.queryMap) && Intrinsics.areEqual(this.rgToken, ownedItemRequest.rgToken) && Intrinsics.areEqual(this.marketName, ownedItemRequest.marketName) && Intrinsics.areEqual(this.applicationId, ownedItemRequest.applicationId);
    }
}
