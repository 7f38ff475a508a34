package adconfig;

import app.ads.ActivityFunction;
import app.ads.AdsManager;

import host.ShowResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs when a shown interstitial is over (CallbackHolder calls it with true once the ad is
 * dismissed, false when it failed to show): clears the showing flag, preloads the next ad and
 * reports the result to the engine through the activity function.
 */
public final class ShowCompletion implements Function1<Boolean, Unit> {
    public final AdsManager adsManager;
    public final int kind;
    public final ActivityFunction onResult;

    public ShowCompletion(AdsManager adsManager, int kind, ActivityFunction onResult) {
        this.adsManager = adsManager;
        this.kind = kind;
        this.onResult = onResult;
    }

    @Override
    public Unit invoke(Boolean shown) {
        adsManager.initialized = false;
        adsManager.startLoading();
        onResult.invoke(shown ? ShowResult.Success : ShowResult.FailToShow);
        return Unit.INSTANCE;
    }
}
