// Stand-in for the Cocos2d-x engine (not its code): the activity that hosts the engine. It lays
// out the GL view over a placeholder for native views (camera, movie), applies the designed
// orientation and the screen options, and, as the engine does when it starts, reads the host's
// environment JSON and hands it to the engine (NativeCalls prints it).
package org.cocos2dx.lib;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

public abstract class Cocos2dxActivity extends AppCompatActivity {

    public enum DesignedOrientation { Landscape, Portrait }

    private static Cocos2dxActivity sActivity;

    protected FrameLayout mFrameLayout;
    protected ViewGroup mSurfaceViewPlaceHolder;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clearKeepScreenOn = () -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    public static Cocos2dxActivity getActivity() {
        return sActivity;
    }

    public DesignedOrientation getDesignedOrientation() {
        return DesignedOrientation.Landscape;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        setRequestedOrientation(getDesignedOrientation() == DesignedOrientation.Portrait
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mFrameLayout = new FrameLayout(this);
        mSurfaceViewPlaceHolder = new FrameLayout(this);
        mFrameLayout.addView(mSurfaceViewPlaceHolder);
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
        JSONObject env = getEnvJson();
        NativeCalls.received("Cocos2dxActivity.getEnvJson", env);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(clearKeepScreenOn);
        if (sActivity == this) {
            sActivity = null;
        }
        super.onDestroy();
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** The values that the engine reads at start. */
    public JSONObject getEnvJson() {
        return new JSONObject();
    }

    public void useImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Keeps the screen on until the activity ends. */
    public void useKeepScreenOn() {
        handler.removeCallbacks(clearKeepScreenOn);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Keeps the screen on for the given time. */
    public void useKeepScreenOn(long timeMillis) {
        useKeepScreenOn();
        handler.postDelayed(clearKeepScreenOn, timeMillis);
    }
}
