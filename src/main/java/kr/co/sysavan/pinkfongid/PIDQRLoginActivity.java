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

import app.auth.QrLoginFlowCollector;
import app.auth.QrLoginStateCollector;

/**
 * Shows the QR login screen. The view and progress bar are looked up once in onCreate and must
 * exist in the layout that was set.
 */
public final class PIDQRLoginActivity extends j {
    public static final int $stable;
    public final PidManager holder = new PidManager(3);
    public ProgressBar progressBar;
    public PIDQRLoginView qrView;

    static {
        $stable = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558429);
        this.qrView = (PIDQRLoginView) findViewById(2131362373);
        this.progressBar = (ProgressBar) findViewById(2131362374);
        ((ImageButton) findViewById(2131362366)).setOnClickListener(new ViewClickListener(13, (Object) this));
        // If the id is not found, qrView is null and this throws before any listener is attached.
        PIDQRLoginView pIDQRLoginView = this.qrView;
        if (pIDQRLoginView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("qrView");
            pIDQRLoginView = null;
        }
        pIDQRLoginView.setOnRetryClick(new ActionDispatcher(18, this));
        // Two separate coroutines are started here. The qrView and progressBar fields must already
        // be assigned before this point.
        BuildersKt.w(c0_2.e(this), null, null, new QrLoginStateCollector(this, null), 3);
        BuildersKt.w(c0_2.e(this), null, null, new QrLoginFlowCollector(this, null), 3);
    }
}
