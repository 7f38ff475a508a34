/*
 * Shows a QR-code subscription screen, laid out the same way as the QR login screen. onCreate
 * inflates the layout and binds the QR view and progress bar. The close button finishes the
 * activity, and the view's retry callback runs an ActionDispatcher. An init job and a collect job
 * are started in the activity's lifecycle scope, each given this activity.
 */
package kr.co.sysavan.pinkfongid;

import app.invalidation.ActionDispatcher;


import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.torveno123numbers.R;


import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.PidManager;

import app.auth.SubscriptionCollectJobKt;
import app.auth.SubscriptionInitJobKt;

public final class PIDQRSubscriptionActivity extends AppCompatActivity {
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
        setContentView(R.layout.activity_pid_qr_subscription);
        this.qrView = findViewById(R.id.pid_qr_subscription_view);
        this.progressBar = findViewById(R.id.pid_qr_progress);
        ((ImageButton) findViewById(R.id.pid_qr_close)).setOnClickListener(v -> finish());
        ActionDispatcher retry = new ActionDispatcher(19, this);
        PIDQRSubscriptionView pIDQRSubscriptionView = this.qrView;
        // Lateinit check: throws UninitializedPropertyAccessException if findViewById returned
        // null.
        if (pIDQRSubscriptionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("qrView");
            pIDQRSubscriptionView = null;
        }
        // The retry callback is a Kotlin function type, so the lambda must return Unit.
        pIDQRSubscriptionView.setOnRetryClick(() -> {
            retry.invoke();
            return kotlin.Unit.INSTANCE;
        });
        // Both jobs run in lifecycleScope, which is cancelled when the activity is destroyed.
        SubscriptionInitJobKt.subscriptionInitJob(LifecycleOwnerKt.getLifecycleScope(this), this);
        SubscriptionCollectJobKt.subscriptionCollectJob(LifecycleOwnerKt.getLifecycleScope(this), this);
    }
}
