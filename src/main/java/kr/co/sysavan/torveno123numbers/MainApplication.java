/*
 * Sets up process-wide services when the application starts: first the shared AppContext and
 * AppConfig, then push, then membership, and finally the billing key. The push step reads manifest
 * meta-data through AppContext, so it has to come after AppContext.initialize. A debuggable build
 * turns on test mode for both push and membership.
 */
package kr.co.sysavan.torveno123numbers;

import android.app.Application;

import android.content.pm.ApplicationInfo;

import app.billing.PurchaseKit;

import app.market.AppConfig;
import app.market.AppContext;

import kr.co.sysavan.pinkfongid.membership.MembershipConfig;
import membership.setup.MembershipInitializer;

import app.push.PushManager;

import pushopts.PushOptions;

import membership.core.Scheduler;

public final class MainApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        AppContext.initialize(this);
        AppConfig.loggingEnabled = true;
        AppConfig.defaultKillProcess = true;
        AppConfig.init(this);
        // A debuggable build runs against the test servers.
        boolean devMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        PushOptions pushOptions = new PushOptions(Boolean.valueOf(devMode), 1);
        PushManager pushManager = PushManager.INSTANCE;
        // If the manifest turns push auto-initialization on, startup fails here, because push is
        // initialized manually on the next line; the flag must be false or absent, which defaults
        // to false.
        if (AppContext.metaData().getBoolean("sspush.auto_initialize", false)) {
            throw new IllegalStateException("If you want to intialize manually, set \n<meta-data\n            android:name=\"sspush.auto_initialize\"\n            android:value=\"false\" />");
        }
        pushManager.initialize(pushOptions);
        MembershipConfig membershipConfig = MembershipConfig.Companion.newBuilder()
                .setServer(MembershipConfig.Server.Interactive)
                .setTestMode(devMode)
                .build();
        // Only the first config and initializer are kept; if Scheduler.config is already set,
        // this call changes nothing.
        if (Scheduler.config == null) {
            Scheduler.config = membershipConfig;
            new MembershipInitializer(this, membershipConfig);
        }
        PurchaseKit.BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    }
}
