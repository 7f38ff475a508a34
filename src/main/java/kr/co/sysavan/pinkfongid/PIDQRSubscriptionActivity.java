package kr.co.sysavan.pinkfongid;

import E1.ActionDispatcher;

import E4.ViewClickListener;

import P6.Intrinsics;

import a7.BuildersKt;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.lifecycle.c0_2;

import h.j;

import t1.PidManager;

import app.auth.SubscriptionCollectJob;
import app.auth.SubscriptionInitJob;

/**
 * Shows the QR subscription screen. It reuses the progress bar and close button ids of the login
 * screen, but with its own layout and view id.
 */
public final class PIDQRSubscriptionActivity extends j {
    public static final int $stable;
    public final PidManager holder = new PidManager(3);
    public ProgressBar progressBar;
    public PIDQRSubscriptionView qrView;

    static {
        $stable = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558430);
        this.qrView = (PIDQRSubscriptionView) findViewById(2131362376);
        this.progressBar = (ProgressBar) findViewById(2131362374);
        ((ImageButton) findViewById(2131362366)).setOnClickListener(new ViewClickListener(15, (Object) this));
        // If the id is not found, qrView is null and this throws before the retry listener is set.
        PIDQRSubscriptionView pIDQRSubscriptionView = this.qrView;
        if (pIDQRSubscriptionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("qrView");
            pIDQRSubscriptionView = null;
        }
        pIDQRSubscriptionView.setOnRetryClick(new ActionDispatcher(19, this));
        // Two separate coroutines are started here. The qrView and progressBar fields must already
        // be assigned before this point.
        BuildersKt.w(c0_2.e(this), null, null, new SubscriptionInitJob(this, null), 3);
        BuildersKt.w(c0_2.e(this), null, null, new SubscriptionCollectJob(this, null), 3);
    }
}
