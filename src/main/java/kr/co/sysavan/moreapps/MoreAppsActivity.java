package kr.co.sysavan.moreapps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import handlers.ActivityFinishingCloseHandler;

import torveno.web.BrowserView;

/**
 * Activity whose whole screen is a BrowserView; close requests go to an ActivityFinishingCloseHandler holding this
 * activity.
 */
public final class MoreAppsActivity extends AppCompatActivity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BrowserView browserView = new BrowserView(this);
        setContentView(browserView);
        browserView.setOnCloseMoreAppsHandler(new ActivityFinishingCloseHandler(this));
    }
}
