/*
 * Turns a parsed push message into a system notification. showPush drops blocked, repeated and
 * over-limit messages, then sets the icons, sound and launch intent. It then picks a big-text
 * layout, a big-picture layout from a cached or downloaded http image, or one loaded from an asset
 * or content URI. Every path ends in showNotification, which posts unless the app is in the
 * foreground, cancels any notification the message names and briefly wakes the screen. Preferences
 * hold the last message ID and the linked-popup prefix, and the lifecycle callbacks store that
 * prefix again when a tapped notification opens an activity.
 */
package kr.co.sysavan.sspush;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import kr.co.sysavan.sspatcher.AppStateTracker;
import kr.co.sysavan.sspatcher.BaseTask;
import kr.co.sysavan.sspatcher.FileUtils;
import kr.co.sysavan.sspatcher.HttpDownloadTask;
import kr.co.sysavan.sspatcher.PatcherPreferences;
import kr.co.sysavan.sspatcher.SSInterProcessDataProvider;
import kr.co.sysavan.sspatcher.SdkLog;

import org.json.JSONArray;

public class PushNotifier {
    final static String TAG = PushManager.TAG;

    private static File cacheFileFor(Context context, String url) {
        String extension = getFileExtension(url);
        String s = "";
        try {
            final byte[] bytes = MessageDigest.getInstance("MD5").digest(url.getBytes());
            final StringBuffer magnet = new StringBuffer();
            for (byte b : bytes) magnet.append(String.format("%02x", b));
            s = magnet.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is rethrown unchecked, so callers never have to handle a
            // checked exception here.
            throw new IllegalStateException(e);
        }
        String filename = "sspush_" + (TextUtils.isEmpty(extension) ? s : (s + "." + extension));
        File cacheFile = new File(context.getCacheDir(), filename);
        return cacheFile.getAbsoluteFile();
    }

    /**
     * 확장자를 구합니다.
     */
    private static String getFileExtension(String path) {
        String result = "";
        // Returns the text after the last dot only when that dot is in the final path segment and
        // the extension has at most four characters, otherwise the empty string. Example:
        // "x/b.jpeg" (length 8, dot at 3) passes since 3 + 6 > 8 and yields "jpeg", while
        // "x/b.webpx" (length 9) fails 9 > 9 and yields "". "a.b/c" yields "" because its dot
        // comes before the last slash.
        int extensionPosition = path.lastIndexOf('.');
        int slashPosition = path.lastIndexOf('/');
        if (extensionPosition != -1 && extensionPosition > slashPosition) {
            if (extensionPosition + 2 + 4 > path.length()) {
                result = path.substring(extensionPosition + 1, path.length());
            }
        }
        return result;
    }

    /**
     * Posts the built notification under userNotificationId, so a later post with the same ID
     * replaces it in the shade.
     */
    protected static void showNotification(
            final Notification notification,
            final int userNotificationId,
            final Context context,
            final String className,
            final PushMessage message
                                          )
    {
        // Unless PushManager.alwaysNotify is set, nothing is shown while the app is in the
        // foreground. In that case no other notification is cancelled and no wake lock is taken
        // either.
        if (!PushManager.alwaysNotify
                && AppStateTracker.isForeground()
                ) {
            return;
        }
        NotificationManager NM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the notification service is unavailable, the whole call does nothing, including the
        // cancel and wake steps.
        if (NM != null) {
            NM.notify(userNotificationId, notification);
            // Removes the notification that message.cancelNotificationId names, after the new one
            // is already posted.
            cancelNotification(context, message, className);
            acquireWakeLock(context, message);
        }
    }

    /**
     * Turns the screen on for about five seconds when a notification is shown.
     * ACQUIRE_CAUSES_WAKEUP makes acquiring the dim lock switch the screen on, and the lock is
     * held without a timeout until the delayed release below.
     */
    protected static void acquireWakeLock(Context context, PushMessage message) {
        PowerManager.WakeLock acquiredLock = null;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            final PowerManager.WakeLock wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    context.getPackageName() + ":sspush"
                                                                 );
            if (wakeLock != null) {
                try {
                    wakeLock.acquire();
                    acquiredLock = wakeLock;
                } catch (SecurityException e) {
                    // Without the WAKE_LOCK permission, acquire throws SecurityException; the
                    // notification still stays posted, just without waking the screen.
                    SdkLog.logException(TAG, "WAKE_LOCK permission missed", e);
                } catch (Throwable e) {
                    SdkLog.logException(TAG, "WAKE_LOCK exception", e);
                    // Any other failure releases the lock in case it was partly acquired.
                    // acquiredLock stays null, so the delayed runnable has nothing to release.
                    if (wakeLock != null) {
                        try {
                            wakeLock.release();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
        // 획득에 성공한 WakeLock만 5초 후에 해제한다.
        final PowerManager.WakeLock heldLock = acquiredLock;
        // The release is posted after 5000 ms even when no lock was taken; heldLock is then null
        // and the runnable does nothing. Errors from release are ignored.
        PushManager.handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (heldLock != null) {
                                heldLock.release();
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }, 5000L
                                       );
    }

    /**
     * Entry point for a received push. The checks run in a fixed order: blocked pushes and null
     * messages stop first, then a repeat of the last shown message ID, then the per-key history
     * limit. Only after all of them is the notification built.
     */
    public static void showPush(Context context, PushMessage message, int userNotificationId, final Bundle payload, String className) {
        // 푸시가 차단된 경우 return
        if (PushManager.isPushBlocked(context)) {
            return;
        }
        if (message == null) {
            return;
        }
        // 중복 호출됐으면 리턴.
        String msgID = PushPreferences.getString(context, "msg_id");
        if (!TextUtils.isEmpty(msgID)
                && msgID.equalsIgnoreCase(message.messageId)) {
            return;
        }
        // The ID is stored before the history check, so a message later refused by history still
        // counts as the last one seen.
        PushPreferences.putString(context, "msg_id", message.messageId);
        // History limiting applies only when the message has a history key and a positive limit.
        if (!TextUtils.isEmpty(message.historyKey) && message.historyLimit > 0) {
            if (!isAllowedByHistory(context, message)) {
                return;
            }
        }
        String channelId = context.getString(R.string.notification_channel_id);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, -1 or 0 means no separate small icon. The main icon is then
            // used both as the large bitmap and as the small icon, and no accent color is set.
            if (message.smallIconResId == -1 || message.smallIconResId == 0) {
                final Bitmap smallIcon = BitmapFactory.decodeResource(
                        context.getResources(),
                        message.iconResId
                                                                     );
                if (smallIcon != null) {
                    builder.setLargeIcon(smallIcon);
                }
                builder.setSmallIcon(message.iconResId);
            } else {
                // With a dedicated small icon, the main icon becomes the large icon only if
                // PushManager.useLargeIcon allows it, and message.color tints the small icon.
                if (PushManager.useLargeIcon(context)) {
                    final Bitmap smallIcon = BitmapFactory.decodeResource(
                            context.getResources(),
                            message.iconResId
                                                                         );
                    if (smallIcon != null) {
                        builder.setLargeIcon(smallIcon);
                    }
                }
                builder.setSmallIcon(message.smallIconResId);
                builder.setColor(message.color);
            }
        } else {
            // Before Lollipop only the main icon is set, with no large icon or color.
            builder.setSmallIcon(message.iconResId);
        }
        // DEFAULT_ALL includes vibration, which needs the VIBRATE permission, so without that
        // permission only sound and lights are requested.
        builder.setDefaults(context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED ? Notification.DEFAULT_ALL : Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        final String activityClassName = PushManager.getLaunchActivityName(context);
        // The launcher intent is used to learn the default launch activity's class name; it is
        // replaced below by an explicit intent when a class loads.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        final String defaultActivity = intent.getComponent().getClassName();
        // A configured launch activity takes precedence. If its class cannot be loaded, the
        // default activity is tried, and if that fails too, the launcher intent from above is
        // kept.
        String activity = !TextUtils.isEmpty(activityClassName) ? activityClassName : defaultActivity;
        try {
            intent = new Intent(context, Class.forName(activity));
        } catch (ClassNotFoundException e1) {
            try {
                activity = defaultActivity;
                intent = new Intent(context, Class.forName(activity));
            } catch (ClassNotFoundException e2) {
                Log.e(TAG, "", e2);
            }
        }
        // SINGLE_TOP with CLEAR_TOP brings an existing instance of the activity to the front and
        // hands it the intent instead of stacking a new copy; NEW_TASK lets the start happen from
        // outside an activity task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extras are what LinkedPopupLifecycleCallbacks parses again when the tapped
        // notification creates the activity.
        if (null != payload) {
            intent.putExtras(payload);
        }
        // Linked Popup용 Prefix를 일정시간동안 저장
        if (!TextUtils.isEmpty(message.linkedPopupEventIdPrefix)) {
            // The expiry is now plus 86,400,000 ms, that is 24 hours.
            // LinkedPopupLifecycleCallbacks writes the same two keys when the notification is
            // tapped.
            PatcherPreferences.putString(context,
                    "sspatcher_linked_popup_event_id_prefix",
                    message.linkedPopupEventIdPrefix
                                        );
            PatcherPreferences.putString(context,
                    "sspatcher_linked_popup_expired_time",
                    String.valueOf(System.currentTimeMillis() + 86400000L)
                                        );
        }
        builder.setAutoCancel(true);
        if (!TextUtils.isEmpty(message.title)) {
            builder.setContentTitle(message.title);
        }
        builder.setContentText(message.text);
        // Every push uses request code 0 with the same target activity, so these PendingIntents
        // match one another. FLAG_CANCEL_CURRENT makes the new one replace any earlier matching
        // one, together with its extras.
        final PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT |
                        PendingIntent.FLAG_UPDATE_CURRENT
                                                                     );
        builder.setContentIntent(contentIntent);

        // Without an image URL, the text goes into the expanded BigTextStyle layout.
        if (TextUtils.isEmpty(message.imageUrl)) {
            final Notification notification;
            final NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle(builder);
            if (!TextUtils.isEmpty(message.title)) {
                bigText.setBigContentTitle(message.title);
            }

            applyHtmlText(bigText, message);
            notification = bigText.build();
            showNotification(notification, userNotificationId, context, activity, message);
        } else if (message.imageUrl.startsWith("http")) {
            // http 링크인 경우
            final File cacheFile = cacheFileFor(context, message.imageUrl);
            // An image cached by an earlier push of the same URL is shown at once without a
            // download.
            if (cacheFile.exists()) {
                try {
                    final Bitmap bigPicture = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                    final Notification notification;
                    final NotificationCompat.BigPictureStyle bigPicturStyle =
                            new NotificationCompat.BigPictureStyle(builder);
                    if (!TextUtils.isEmpty(message.title)) {
                        bigPicturStyle.setBigContentTitle(message.title);
                    }
                    applyHtmlText(bigPicturStyle, message);
                    bigPicturStyle.bigPicture(bigPicture);
                    notification = bigPicturStyle.build();
                    showNotification(notification, userNotificationId, context, activity, message);
                    SdkLog.debug(TAG, "notify from cached image");
                    return;
                } catch (Throwable e) {
                    SdkLog.logException(TAG, "", e);
                    cacheFile.delete();
                }
            }
            // Downloading and decoding stay off the handler's thread. HttpDownloadTask runs on
            // PushManager.executor, its listener decodes in a SimpleTask on the same executor, and
            // the notify is posted back to PushManager.handler.
            final HttpDownloadTask task = new HttpDownloadTask(message.imageUrl);
            final String activityNameForTask = activity;
            task.setListener(new HttpDownloadTask.Listener() {

                @Override
                public void onComplete(final int responseCode, final Boolean success, final Boolean cached) {
                    new BaseTask.SimpleTask() {
                        @Override
                        protected void work() {
                            Bitmap bitmap = null;
                            // Only an HTTP 200 response is decoded; any other code or a failed
                            // download leaves bitmap null.
                            if (success && responseCode == 200) {
                                byte[] data = task.getData();
                                try {
                                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    // The bytes are cached only when they decode to an image.
                                    if (bitmap != null) {
                                        FileUtils.writeBytes(cacheFile, data);
                                    }
                                } catch (Throwable e) {
                                    SdkLog.logException(TAG, "", e);
                                }
                            }
                            final Bitmap bitmap2 = bitmap;
                            PushManager.handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            final Notification notification;
                                            if (bitmap2 != null) {
                                                SdkLog.info(TAG, "BigPicturePush Bitmap success");
                                                final NotificationCompat.BigPictureStyle bigPicturStyle =
                                                        new NotificationCompat.BigPictureStyle(builder);
                                                if (!TextUtils.isEmpty(message.title)) {
                                                    bigPicturStyle.setBigContentTitle(message.title);
                                                }
                                                applyHtmlText(bigPicturStyle, message);
                                                bigPicturStyle.bigPicture(bitmap2);
                                                notification = bigPicturStyle.build();
                                            } else {
                                                SdkLog.info(TAG, "BigPicturePush Bitmap failed");
                                                // With no image, the plain builder is shown with its
                                                // single-line content text and no expanded style.
                                                notification = builder.build();
                                            }
                                            showNotification(
                                                    notification,
                                                    userNotificationId,
                                                    context,
                                                    activityNameForTask,
                                                    message
                                                            );
                                        }
                                    }
                                                    );
                        }
                    }.execute(PushManager.executor, new Void[0]);
                }
            });
            task.execute(PushManager.executor, new Long[0]);
        } else {
            // android.resource://[package]/[resource_id] 뭐 요런 링크인 경우
            final Bitmap bigPicture = loadBitmap(context, message.imageUrl);
            final Notification notification;
            // loadBitmap returns null on any failure, which gives the same plain builder layout as
            // the download branch.
            if (bigPicture != null) {
                final NotificationCompat.BigPictureStyle bigPicturStyle =
                        new NotificationCompat.BigPictureStyle(builder);
                if (!TextUtils.isEmpty(message.title)) {
                    bigPicturStyle.setBigContentTitle(message.title);
                }
                applyHtmlText(bigPicturStyle, message);
                bigPicturStyle.bigPicture(bigPicture);
                notification = bigPicturStyle.build();
            } else {
                notification = builder.build();
            }
            showNotification(notification, userNotificationId, context, activity, message);
        }
    }

    /**
     * Errors while cancelling are swallowed, so they cannot reach the caller after the new
     * notification is already posted. An ID of zero or less means nothing to cancel.
     */
    protected static void cancelNotification(Context context, PushMessage message, String className) {
        try {
            if (message.cancelNotificationId > 0) {
                PushManager.cancelNotification(context, message.cancelNotificationId);
            }
        } catch (Exception e) {
        }
    }

    private static Bitmap loadBitmap(Context context, String path) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            if (path.startsWith("file:///android_asset/")) {
                in = context.getAssets().open(path.substring(22));
            } else {
                in = context.getContentResolver().openInputStream(
                        Uri.parse(path)
                                                                 );
            }
            // decodeStream returns null for data that is not an image, and that null is returned
            // as is.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Throwable e) {
            SdkLog.logException(TAG, "", e);
        } finally {
            // The stream is closed whether or not decoding succeeded.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * HTML 형식의 Text 처리를 해준다.
     */
    private static void applyHtmlText(NotificationCompat.Style builder,
                                      PushMessage message) {
        // BigTextStyle shows the text as its expanded body, while BigPictureStyle shows it as the
        // summary line under the picture. Any other style is left unchanged.
        if (builder instanceof NotificationCompat.BigTextStyle) {
            final NotificationCompat.BigTextStyle bigTextStyle = (NotificationCompat.BigTextStyle) builder;
            CharSequence text;
            if (message.isHtml) {
                // From API 24, FROM_HTML_MODE_COMPACT separates block elements with single line
                // breaks; older versions use the one-argument form.
                if (VERSION.SDK_INT >= 24) {
                    text = Html.fromHtml(
                            message.text,
                            Html.FROM_HTML_MODE_COMPACT
                                        );
                } else {
                    text = Html.fromHtml(message.text);
                }
            } else {
                text = message.text;
            }
            bigTextStyle.bigText(text);
        } else if (builder instanceof NotificationCompat.BigPictureStyle) {
            final NotificationCompat.BigPictureStyle bigPicturStyle =
                    (NotificationCompat.BigPictureStyle) builder;
            CharSequence text;
            if (message.isHtml) {
                if (VERSION.SDK_INT >= 24) {
                    text = Html.fromHtml(
                            message.text,
                            Html.FROM_HTML_MODE_COMPACT
                                        );
                } else {
                    text = Html.fromHtml(message.text);
                }
            } else {
                text = message.text;
            }
            bigPicturStyle.setSummaryText(text);
        }
    }

    /**
     * Decides whether a message with a history key may be shown, and records the key. It stops at
     * once, without writing, when the key is already in the list read first. Otherwise it counts
     * the key across every item that SSInterProcessDataProvider.getAll returns and refuses the
     * message once the count reaches the limit.
     */
    private static boolean isAllowedByHistory(
            final Context context, final PushMessage message
                                             ) {
        int maximum;
        // showPush calls this only with a positive limit; a limit of zero or less would mean no
        // limit.
        if (message.historyLimit <= 0) {
            maximum = Integer.MAX_VALUE;
        } else {
            maximum = message.historyLimit;
        }
        // Keys are lowercased and trimmed, so " Promo " and "promo" are the same key. Stored
        // entries are lowercased but not trimmed.
        String messageId = message.historyKey.toLowerCase(Locale.US)
                .trim();
        final ArrayList<String> historyEntries = new ArrayList<String>();
        try {
            final String str = SSInterProcessDataProvider.getString(
                    context,
                    "sspush_history_log",
                    "[]"
                                                                   );
            final JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); ++i) {
                String entry = array.getString(i)
                        .toLowerCase(Locale.US);
                if (messageId.equals(entry)) {
                    // Returning here skips the write below, so the stored list stays as it was.
                    return false;
                }
                historyEntries.add(entry);
            }
        } catch (Exception e) {
            // A malformed stored list is logged, and the entries read before the failure are kept.
            Log.e(TAG, "", e);
        }
        int count = 0;
        boolean ret = true;
        for (final SSInterProcessDataProvider.Item entry : SSInterProcessDataProvider.getAll(
                context,
                "sspush_history_log"
                                                                                           )) {
            // Once the limit is reached, the remaining items are not read.
            if (!ret) {
                break;
            }
            try {
                final JSONArray array = new JSONArray(entry.value);
                for (int i = 0; i < array.length(); ++i) {
                    String entryId = array.getString(i)
                            .toLowerCase(Locale.US);
                    if (messageId.equals(entryId)) {
                        ++count;
                        // Example: with historyLimit 3, finding the key three times across the
                        // arrays makes count reach 3 and refuses the message; finding it twice
                        // allows it.
                        if (count >= maximum) {
                            ret = false;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
        // The key is appended even when the count refused the message. Only the newest 20 entries
        // are kept, with the oldest dropped first.
        historyEntries.add(messageId);
        while (historyEntries.size() > 20) {
            historyEntries.remove(0);
        }
        try {
            final JSONArray jsonArr = new JSONArray(historyEntries);
            SSInterProcessDataProvider.putString(
                    context,
                    "sspush_history_log",
                    jsonArr.toString()
                                                );
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return ret;
    }

    /**
     * Application lifecycle callbacks that store the linked-popup prefix again when an activity is
     * created from an intent that carries a push payload as extras.
     */
    static class LinkedPopupLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(final Activity activity, Bundle bundle) {
            final Intent intent = activity.getIntent();
            if (intent == null) {
                return;
            }
            Bundle payload = intent.getExtras();
            // SSPushHandled marks an intent as already processed, so a later onActivityCreated
            // that sees the same intent does nothing.
            boolean handled = intent
                    .getBooleanExtra("SSPushHandled", false);
            if (payload == null || handled) {
                return;
            }
            final PushMessage message = new PushMessage();
            try {
                // The prefix is stored only when the payload parses as a push message and carries
                // one. The expiry is 24 hours from now, the same as in showPush.
                if (message.parse(activity, payload)
                        && !TextUtils.isEmpty(message.linkedPopupEventIdPrefix)) {
                    Log.d(TAG, "Set LinkedPopupEventIdPrefix = " + message.linkedPopupEventIdPrefix);
                    PatcherPreferences.putString(
                            activity,
                            "sspatcher_linked_popup_event_id_prefix",
                            message.linkedPopupEventIdPrefix
                                                );
                    PatcherPreferences.putString(
                            activity,
                            "sspatcher_linked_popup_expired_time",
                            String.valueOf(System.currentTimeMillis() + 86400000L)
                                                );
                }
                // The intent is marked handled even when parsing found no prefix, so each intent's
                // payload is parsed at most once.
                intent.putExtra("SSPushHandled", true);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }

        /**
         * The remaining callbacks have no work to do.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}
    }
}
