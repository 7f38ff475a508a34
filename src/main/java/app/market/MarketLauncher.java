/*
 * Picks an app store from a package name or CMS id and opens the app's listing in that store.
 * findMarket matches the lowercased name against the marketId of three known stores, and otherwise
 * falls back to a CustomStore named by the text after the last underscore. currentMarket tries the
 * package name first and the configured CMS id second. openMarketListing starts a store-specific
 * intent through the application context and logs and swallows any launch exception. When asked,
 * it then retries with a web URL for Google Play or Amazon.
 */
package app.market;

import app.invalidation.LazyProvider;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Iterator;
import java.util.Locale;

public final class MarketLauncher {
    /**
     * Created on first use through LazyProvider. In this class it only logs launch failures.
     */
    public static final Lazy logger = LazyKt.lazy(new LazyProvider(14));

    public static final StoreType findMarket(String cmsIdOrPackageName) {
        Intrinsics.checkNotNullParameter(cmsIdOrPackageName, "cmsIdOrPackageName");
        // The root locale keeps lowercasing independent of the device language, so no Turkish
        // dotless-i mapping can break a match.
        String lowerCase = cmsIdOrPackageName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // Order matters, because in each pass the first store whose id matches wins: GOOGLE_PLAY,
        // then AMAZON, then SS_APPS.
        Iterable markets = (Iterable) CollectionsKt.listOf(new StoreType[]{GooglePlayStore.GOOGLE_PLAY, AmazonStore.AMAZON, SsAppsStore.SS_APPS});
        // A market id that follows an underscore is preferred over one found anywhere in the name.
        Iterator it = markets.iterator();
        Object found = null;
        while (it.hasNext()) {
            Object next = it.next();
            if (StringsKt.contains(lowerCase, "_".concat(((StoreType) next).marketId), false)) {
                found = next;
                break;
            }
        }
        StoreType market = (StoreType) found;
        if (market == null) {
            Iterator it2 = markets.iterator();
            while (it2.hasNext()) {
                Object next2 = it2.next();
                if (StringsKt.contains(lowerCase, ((StoreType) next2).marketId, false)) {
                    found = next2;
                    break;
                }
            }
            market = (StoreType) found;
            if (market == null) {
                // The CustomStore name keeps the original case. "Foo_Bar" with no match gives
                // "Bar", and a name without an underscore is used whole.
                return new CustomStore(StringsKt.substringAfterLast(cmsIdOrPackageName, "_", cmsIdOrPackageName));
            }
        }
        return market;
    }

    public static StoreType currentMarket() {
        Context context = AppContext.getContext();
        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        StoreType currentMarket = findMarket(packageName);
        // Only a CustomStore result, meaning no known id was found in the package name, triggers
        // the second lookup by CMS id. That lookup's result is returned even if it is also custom.
        if (!(currentMarket instanceof CustomStore)) {
            return currentMarket;
        }
        AppConfig config = AppConfig.INSTANCE;
        return findMarket(AppConfig.getCmsId());
    }

    public static boolean openMarketListing(StoreType market, String marketAppId, boolean fallbackToWebStore, UtmParams utmParams) {
        String encodedQuery;
        boolean done;
        Intrinsics.checkNotNullParameter(market, "market");
        Intrinsics.checkNotNullParameter(marketAppId, "marketAppId");
        // Stays false unless a store intent starts without throwing. When fallback is off, this is
        // the method's result for every store.
        boolean done2 = false;
        if (market instanceof GooglePlayStore) {
            try {
                // The referrer is the encoded query of the UTM tracking URI. A null utmParams or a
                // null query leaves it empty, and the referrer parameter is then left out.
                if (utmParams != null) {
                    Uri EMPTY = Uri.EMPTY;
                    Intrinsics.checkNotNullExpressionValue(EMPTY, "EMPTY");
                    String encodedQuery2 = utmParams.buildTrackingUri().getEncodedQuery();
                    if (encodedQuery2 == null) {
                        encodedQuery = "";
                    } else {
                        encodedQuery = encodedQuery2;
                    }
                } else {
                    encodedQuery = "";
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                // The new-task flag lets startActivity run from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Uri.Builder buildUpon = Uri.parse("https://play.google.com/store/apps/details").buildUpon();
                buildUpon.appendQueryParameter("id", marketAppId);
                if (encodedQuery != null && !StringsKt.isBlank(encodedQuery)) {
                    buildUpon.appendQueryParameter("referrer", encodedQuery);
                }
                intent.setData(buildUpon.build());
                // Pinning the package sends the VIEW intent only to the Play Store app. If that
                // app is absent, startActivity throws, the error is logged and the web fallback
                // can run.
                intent.setPackage("com.android.vending");
                Context context = AppContext.getContext();
                context.startActivity(intent);
                done2 = true;
            } catch (Exception ex) {
                ((Logger) logger.getValue()).error("", ex);
            }
        } else if (market instanceof SsAppsStore) {
            try {
                Intent intent2 = new Intent();
                // The marketAppId is appended to the samsungapps scheme without encoding.
                intent2.setData(Uri.parse("samsungapps://ProductDetail/" + marketAppId));
                intent2.addFlags(805306368);
                Context context2 = AppContext.getContext();
                context2.startActivity(intent2);
                done2 = true;
            } catch (Exception ex2) {
                ((Logger) logger.getValue()).error("", ex2);
            }
        } else if (market instanceof AmazonStore) {
            try {
                Intent intent3 = new Intent();
                if (StringsKt.contains(marketAppId, ".", false)) {
                    intent3.setData(Uri.parse("amzn://apps/android?p=" + marketAppId));
                } else {
                    intent3.setData(Uri.parse("amzn://apps/android?asin=" + marketAppId));
                }
                intent3.addFlags(805306368);
                Context context3 = AppContext.getContext();
                context3.startActivity(intent3);
                done2 = true;
            } catch (Exception ex3) {
                ((Logger) logger.getValue()).error("", ex3);
            }
        } else if (!(market instanceof CustomStore)) {
            // Reached only for a StoreType that is none of the four handled kinds.
            throw new NoWhenBranchMatchedException();
        }
        // A CustomStore has no native intent, so done2 stays false for it. The web fallback runs
        // only after a failed or skipped native launch, and only when the caller asked for it.
        if (done2 || !fallbackToWebStore) {
            return done2;
        }
        String url;
        if (market instanceof GooglePlayStore) {
            // Google Play's fallback uses a market.android.com details URL, not the
            // play.google.com one used for the native launch.
            url = "https://market.android.com/details?id=" + marketAppId;
        } else if ((market instanceof SsAppsStore) || !(market instanceof AmazonStore)) {
            // SsAppsStore and CustomStore have no web listing here, so their URL is empty and the
            // method returns false.
            url = "";
        } else if (StringsKt.contains(marketAppId, ".", false)) {
            url = "https://www.amazon.com/gp/mas/dl/android?p=" + marketAppId;
        } else {
            url = "https://www.amazon.com/gp/mas/dl/android?asin=" + marketAppId;
        }
        // An empty URL skips the launch entirely.
        if (url.length() == 0) {
            done = false;
        } else {
            try {
                Intent intent4 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent4.addFlags(805306368);
                Context context4 = AppContext.getContext();
                context4.startActivity(intent4);
                done = true;
            } catch (Exception ex4) {
                ((Logger) logger.getValue()).error("", ex4);
                done = false;
            }
        }
        return done;
    }
}
