package kr.co.sysavan.moreapps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import handlers.JoinFormatter;

import torveno.web.BrowserView;

/**
 * Activity whose whole screen is a BrowserView; close requests go to a JoinFormatter holding this
 * activity.
 */
public final class MoreAppsActivity extends AppCompatActivity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BrowserView browserView = new BrowserView(this);
        setContentView(browserView);
        browserView.setOnCloseMoreAppsHandler(new JoinFormatter(4, this));
    }
}
