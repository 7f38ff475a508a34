package membership.purchase;

import a7.m_2;

import androidx.lifecycle.q_2;

import app.env.EnvConfig;
import app.lifecycle.LifecycleWatcher;
import app.membership.ui2.MembershipViewModel;
import app.player.ExoPlayerHelper;
import app.player.PlayerListener;
import app.sync.JoinFormatter;
import app.sync.model.SyncTarget;
import app.work.PidSetupWorker;
import app.work.errors.WorkStoppedException;
import app.work.runner.WorkRunner;

import com.google.crypto.tink.internal.O_2;

import h.j;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.Product;

/**
 * One Function1 whose action depends on kind. Kinds 0 to 3 are listed, and anything else falls to
 * the player case. owner and extra are cast per kind, so a mismatched pair throws
 * ClassCastException.
 */
public final class SwitchingCallback implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public SwitchingCallback(Object owner, int kind, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object extra = this.extra;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                InApp inApp = ((Product) obj).getInApp();
                String str = inApp != null ? inApp.getId() : null;
                O_2 holder = (O_2) owner;
                // Stores the in-app id before opening. It is null when the product has no in-app
                // entry.
                holder.c = str;
                ((MembershipViewModel) holder.b).open((j) extra, 8224);
                return unit;
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                m_2 continuation = (m_2) owner;
                // Resumes only when w() returns true. Otherwise the boolean is dropped.
                if (continuation.w()) {
                    continuation.resumeWith(new JoinFormatter((SyncTarget) ((EnvConfig) extra).target, booleanValue));
                }
                return unit;
            case 2:
                ((q_2) owner).b((LifecycleWatcher) extra);
                return unit;
            case 3:
                Throwable error = (Throwable) obj;
                // Any error cancels the worker below. Only a WorkStoppedException also records its
                // reason.
                if (error instanceof WorkStoppedException) {
                    WorkStoppedException stopped = (WorkStoppedException) error;
                    // Records the stop reason only if none was set yet (-256).
                    ((WorkRunner) owner).stopReason.compareAndSet(-256, stopped.reason);
                }
                ((PidSetupWorker) extra).cancel(false);
                return unit;
            default:
                ((ExoPlayerHelper) owner).player.removeListener((PlayerListener) extra);
                return unit;
        }
    }
}
