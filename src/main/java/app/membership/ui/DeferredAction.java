package app.membership.ui;

import app.membership.ui2.ProductListFragment;
import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper;
import app.browser.UrlOpener;
import kr.co.sysavan.cocos2dx.common.CameraProxy;
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;
import membership.purchase.PurchaseFlow;

import android.app.Activity;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Several deferred actions in one class; {@link #type} selects the one that runs. */
public final class DeferredAction implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final Object target;
    public final Object argument;

    public DeferredAction(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // The casts below depend on type; target and argument must match the chosen case, or
        // invoking throws a ClassCastException.
        switch (this.type) {
            case 0:
                UrlOpener.open((Activity) this.argument, (String) this.target);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((PurchaseFlow) this.target).viewModel.purchase((PurchaseRequest) this.argument);
                return kotlin.Unit.INSTANCE;
            case 2:
                ((ProductListFragment) this.target).getViewModel().purchase((PurchaseRequest) this.argument);
                return kotlin.Unit.INSTANCE;
            case 3:
                // The network callback of the listener in target is unregistered.
                ((ConnectivityManager) this.argument).unregisterNetworkCallback((ConnectivityManager.NetworkCallback) this.target);
                return kotlin.Unit.INSTANCE;
            case 4:
                // The listener leaves the tracker; the tracker stops tracking when it was the last.
                ((androidx.work.impl.constraints.trackers.ConstraintTracker) this.target).removeListener((androidx.work.impl.constraints.ConstraintListener) this.argument);
                return kotlin.Unit.INSTANCE;
            case 5:
                // Cancels the work of the id in argument (its rows in one transaction, then the
                // schedulers are told).
                ((androidx.work.WorkManager) this.target).cancelWorkById((UUID) this.argument);
                return kotlin.Unit.INSTANCE;
            case 6:
                return CameraProxy.registerPhotoAlbumResultAction((String) this.target, (kotlin.jvm.internal.Ref.BooleanRef) this.argument);
            default:
                ExoPlayerHelper exoPlayerHelper = (ExoPlayerHelper) this.target;
                // The item in argument becomes the player's only one, played from its start once
                // prepared (media3's setMediaItem, then prepare).
                exoPlayerHelper.player.setMediaItem((androidx.media3.common.MediaItem) this.argument);
                exoPlayerHelper.player.prepare();
                return kotlin.Unit.INSTANCE;
        }
    }
}
