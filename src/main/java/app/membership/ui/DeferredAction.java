package app.membership.ui;

import F0.d0_2;
import O4.e0_2;
import app.membership.ui2.ProductListFragment;
import app.video.ExoPlayerHelper;
import app.web.CustomTabLauncher;
import kr.co.sysavan.cocos2dx.common.CameraProxy;
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;
import kr.co.sysavan.pinkfongid.membership.ui.CustomTabWebActivity;
import membership.purchase.PurchaseFlow;
import y0.V_2;
import y0.W_2;
import y0.a0_2;

import android.app.Activity;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Several deferred actions in one class; {@link #type} selects the one that runs. */
public final class DeferredAction implements O6.a_2 {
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
                int requestCode = CustomTabWebActivity.REQUEST_CODE;
                CustomTabLauncher.open((Activity) this.argument, (String) this.target);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((PurchaseFlow) this.target).viewModel.purchase((PurchaseRequest) this.argument);
                return kotlin.Unit.INSTANCE;
            case 2:
                ((ProductListFragment) this.target).getViewModel().purchase((PurchaseRequest) this.argument);
                return kotlin.Unit.INSTANCE;
            case 3:
                W7.e_2 listener = (W7.e_2) this.target;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.argument;
                // Removal, the empty check and the reset of the shared fields run under one lock,
                // so other holders of that lock see them change together.
                synchronized (h2.j.b) {
                    Map map = h2.j.c;
                    map.remove(listener);
                    // The shared callback is unregistered only when the last listener leaves.
                    if (map.isEmpty()) {
                        d2.w_2.e().a(h2.m_2.a, "NetworkRequestConstraintController unregister shared callback");
                        connectivityManager.unregisterNetworkCallback(h2.j.a);
                        h2.j.f = null;
                        h2.j.d = null;
                        h2.j.e = false;
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                i2.c_2 tracker = (i2.c_2) this.target;
                i2.a_2 constraintListener = (i2.a_2) this.argument;
                j2.e_2 controller = tracker.a;
                controller.getClass();
                synchronized (controller.c) {
                    // controller.d() runs only when this call actually removed the listener and
                    // left the set empty, so a repeated removal does not call it again.
                    if (controller.d.remove(constraintListener) && controller.d.isEmpty()) {
                        controller.d();
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                e2.s_2 workManager = (e2.s_2) this.target;
                E1.J_2 database = workManager.c;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(database, "getWorkDatabase(...)");
                E1.D_2 runnable = new E1.D_2(1, new h.n_2(workManager, 4, (UUID) this.argument));
                database.r(runnable);
                e2.g_2.b(workManager.b, workManager.c, workManager.e);
                return kotlin.Unit.INSTANCE;
            case 6:
                return CameraProxy.registerPhotoAlbumResultAction((String) this.target, (P6.o_2) this.argument);
            default:
                ExoPlayerHelper exoPlayerHelper = (ExoPlayerHelper) this.target;
                y0.B_2 player = exoPlayerHelper.player;
                player.getClass();
                // The default case replaces every existing holder with the items built from
                // argument.
                e0_2 items = O4.J_2.y((r0.x_2) this.argument);
                player.i0();
                ArrayList sources = new ArrayList();
                for (int i2 = 0; i2 < items.d; i2++) {
                    r0.x_2 item = (r0.x_2) items.get(i2);
                    sources.add(player.r.d(item));
                }
                player.i0();
                player.K(player.g0);
                player.G();
                player.I++;
                ArrayList holders = player.p;
                if (!holders.isEmpty()) {
                    int size = holders.size();
                    // Removing from the end keeps the remaining indices valid during the loop.
                    for (int i3 = size - 1; i3 >= 0; i3--) {
                        holders.remove(i3);
                    }
                    d0_2 shuffleOrder = player.M;
                    int[] shuffled = shuffleOrder.b;
                    // Entries below size are dropped, larger ones shift down by size, and
                    // negatives pass through. With size 2, [2, 0, 3, 1, 4] becomes [0, 1, 2]. This
                    // requires each index below size to appear exactly once, matching the length
                    // of remaining.
                    int[] remaining = new int[shuffled.length - size];
                    int removed = 0;
                    for (int i5 = 0; i5 < shuffled.length; i5++) {
                        int value = shuffled[i5];
                        if (value < 0 || value >= size) {
                            int position = i5 - removed;
                            if (value >= 0) {
                                value -= size;
                            }
                            remaining[position] = value;
                        } else {
                            removed++;
                        }
                    }
                    player.M = new d0_2(remaining, new Random(shuffleOrder.a.nextLong()));
                }
                ArrayList newHolders = new ArrayList();
                int i8 = 0;
                while (i8 < sources.size()) {
                    V_2 holder = new V_2((F0.a_2) sources.get(i8), player.q);
                    newHolders.add(holder);
                    // Holders are inserted at i8 so that their order follows sources.
                    holders.add(i8, new y0.A_2(holder.b, holder.a));
                    i8++;
                }
                player.M = player.M.a(newHolders.size());
                a0_2 timeline = new a0_2(holders, player.M);
                boolean timelineEmpty = timeline.p();
                int windowCount = timeline.d;
                if (!timelineEmpty && -1 >= windowCount) {
                    throw new Q3.b_2();
                }
                int windowIndex = timeline.a(player.H);
                W_2 info = player.S(player.g0, timeline, player.T(timeline, windowIndex, -9223372036854775807L));
                int state = info.e;
                // With windowIndex -1 or state 1 the state from info is kept; otherwise it becomes
                // 4 when there is no window at windowIndex, else 2.
                if (windowIndex != -1 && state != 1) {
                    if (timeline.p() || windowIndex >= windowCount) {
                        state = 4;
                    } else {
                        state = 2;
                    }
                }
                W_2 newInfo = y0.B_2.R(info, state);
                long positionUs = u0.v_2.E(-9223372036854775807L);
                d0_2 currentShuffleOrder = player.M;
                player.l.h.a(17, new y0.D_2(newHolders, currentShuffleOrder, windowIndex, positionUs)).b();
                boolean periodChanged = !player.g0.b.a.equals(newInfo.b.a) && !player.g0.a.p();
                player.g0(newInfo, 0, periodChanged, 4, player.H(newInfo), -1, false);
                exoPlayerHelper.player.V();
                return kotlin.Unit.INSTANCE;
        }
    }
}
