/*
 * Shows a QR-code login screen. onCreate inflates the layout and binds the QR view and progress
 * bar. The close button finishes the activity, and the view's retry callback runs an
 * ActionDispatcher. Two collectors, one for login state and one for the login flow, are started in
 * the activity's lifecycle scope with this activity passed in.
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

import app.auth.QrLoginFlowCollectorKt;
import app.auth.QrLoginStateCollectorKt;

public final class PIDQRLoginActivity extends AppCompatActivity {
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
        setContentView(R.layout.activity_pid_qr_login);
        this.qrView = findViewById(R.id.pid_qr_login_view);
        this.progressBar = findViewById(R.id.pid_qr_progress);
        ((ImageButton) findViewById(R.id.pid_qr_close)).setOnClickListener(v -> finish());
        ActionDispatcher retry = new ActionDispatcher(18, this);
        PIDQRLoginView pIDQRLoginView = this.qrView;
        // Lateinit check: throws UninitializedPropertyAccessException if findViewById returned
        // null.
        if (pIDQRLoginView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("qrView");
            pIDQRLoginView = null;
        }
        // The retry callback is a Kotlin function type, so the lambda must return Unit.
        pIDQRLoginView.setOnRetryClick(() -> {
            retry.invoke();
            return kotlin.Unit.INSTANCE;
        });
        // Both collectors run in lifecycleScope, which is cancelled when the activity is
        // destroyed.
        QrLoginStateCollectorKt.qrLoginStateCollector(LifecycleOwnerKt.getLifecycleScope(this), this);
        QrLoginFlowCollectorKt.qrLoginFlowCollector(LifecycleOwnerKt.getLifecycleScope(this), this);
    }
}
