package kr.co.sysavan.torveno123numbers;

import android.app.Application;

import media.ps.r_2;

import com.google.android.gms.internal.measurement.E1_2;

import app.market.AppConfig;
import app.market.AppContext;

import env.BuildFlags;

import membership.DefaultEnvironment;
import membership.EnvironmentSelector;
import membership.setup.MembershipInitializer;
import membership.MembershipOptions;

import app.push.PushManager;

import pushopts.PushOptions;

import service.Scheduler;

import startup.AppStartup;

public final class MainApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Both flags are set before AppConfig.init so that init sees them.
        AppStartup.initialize(this);
        AppConfig.loggingEnabled = true;
        AppConfig.defaultKillProcess = true;
        AppConfig.init(this);
        boolean devMode = BuildFlags.isDevMode();
        PushOptions pushOptions = new PushOptions(Boolean.valueOf(devMode), 1);
        PushManager pushManager = PushManager.INSTANCE;
        // Manual bootstrap below requires the manifest flag to be false. An absent flag counts as
        // false; true aborts startup.
        if (AppContext.metaData().getBoolean("sspush.auto_initialize", false)) {
            throw new IllegalStateException("If you want to intialize manually, set \n<meta-data\n            android:name=\"sspush.auto_initialize\"\n            android:value=\"false\" />");
        }
        PushManager.bootstrap(pushOptions);
        MembershipOptions membershipOptions = new MembershipOptions(0, false);
        membershipOptions.environment = DefaultEnvironment.INSTANCE;
        membershipOptions.environmentSelector = new EnvironmentSelector(devMode);
        r_2 membershipConfig = new r_2(membershipOptions);
        // Only the first config and initializer are kept; if Scheduler.instance is already set,
        // this call changes nothing.
        if (Scheduler.instance == null) {
            Scheduler.config = membershipConfig;
            Scheduler.instance = new MembershipInitializer(this, membershipConfig);
        }
        E1_2.b_3 = "YOUR_BASE64_PUBLIC_KEY";
    }
}
