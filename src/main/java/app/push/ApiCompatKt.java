/*
 * Static wrappers that each make one Android framework call, so callers can reach newer APIs
 * through a single named method. They cover notification channels, job constraints, broadcast
 * receiver registration, audio focus, configuration color mode and StrictMode thread policy.
 */
package app.push;

import L3.d0_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioFocusRequest;
import android.os.StrictMode;

public abstract class ApiCompatKt {

    public static void setLockscreenVisibilityPublic(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    /**
     * Only senders holding the named permission can deliver to this receiver. The null scheduler
     * runs onReceive on the main thread, and flags is passed through unchanged.
     */
    public static void registerReceiverWithPermission(
            Context context, d0_2 receiver, IntentFilter filter, int flags) {
        context.registerReceiver(
                receiver,
                filter,
                "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST",
                null,
                flags);
    }

    /**
     * Returns null when no channel with this fixed id has been created yet, which
     * createAvailabilityChannel can then build.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Uses the same fixed id as getAvailabilityChannel at high importance, while createChannel
     * uses default importance for any id it is given.
     */
    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel(
                "com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * With false, the system lowers this app's volume on a transient duck instead of expecting the
     * app to pause itself.
     */
    public static AudioFocusRequest.Builder disablePauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    public static void doNothing() {}

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void registerReceiver(
            Context context, d0_2 receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
