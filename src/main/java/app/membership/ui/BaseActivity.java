/*
 * Base for the screens of this package: each subclass names its layout and supplies the
 * DetailViewModelFactory that becomes the default view model factory. On create the orientation
 * comes from an intent extra and the layout is set; on resume and on every regained focus the
 * system bars are hidden again.
 */
package app.membership.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.auth.ConfigRefreshJobKt;
import app.auth.PidAuthManager;
import app.market.DeviceUtils;
import membership.core.Scheduler;

public abstract class BaseActivity extends AppCompatActivity {
    public abstract int getLayoutResId();

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return createViewModelFactory();
    }

    public abstract DetailViewModelFactory createViewModelFactory();

    @Override
    public final void finish() {
        // Final, so every finish of a subclass reports result code 103 to the launching activity.
        setResult(103);
        super.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Extra true picks 7, the platform's sensor portrait; false or absent picks 6, sensor
        // landscape.
        setRequestedOrientation(getIntent().getBooleanExtra("screen_orientation", false) ? 7 : 6);
        setContentView(getLayoutResId());
    }

    @Override
    public final void onResume() {
        super.onResume();
        Scheduler.onActivityResumed();
        ConfigRefreshJobKt.configRefreshJob(PidAuthManager.scope);
        DeviceUtils.hideActivitySystemBars(this);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DeviceUtils.hideActivitySystemBars(this);
        }
    }
}
