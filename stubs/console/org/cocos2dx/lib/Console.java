// Stand-in for the Cocos2d-x engine and the user (not the engine's code): a console that starts
// the app under Robolectric as Android does (the manifest's application, then its launcher
// activity) and then reads one command a line from standard input:
//   call CLASS METHOD [ARG...]   a JNI static call, as the engine makes it; prints what it returns
//   msg KEY [VALUE]              a client message (HostClientProxy.onMessageFromClient)
//   press TEXT|N                 presses a button of the dialog on top (by its text, or 1-3)
//   type TEXT                    types into the text field of the dialog or activity on top
//   back                         the back key on the dialog or activity on top
//   wait MS                      lets time pass
//   grant [PERMISSION...]        grants the asked permissions (or those named) and answers
//   deny                         denies the asked permissions
//                                (the permission dialog that shows: each request waits for its
//                                answer, which Android hands the activity as the dialog's result;
//                                one made while a dialog shows is refused at once, as on Android)
//   start CLASS                  starts an activity of the app by its class
//   open URI                     opens a URI (ACTION_VIEW), as another app would
//   intent URI                   a new intent with that URI for the activity on top, delivered as
//                                its launch mode has it: a single-top or single-task activity gets
//                                it in onNewIntent, a standard one starts anew
//   tap TEXT|ID                  taps the clickable view of the dialog or activity on top that
//                                shows TEXT or has that id name (views that are not buttons);
//                                TEXT#N or ID#N taps the N-th of them
//   web TEXT                     on the web page on top, taps the element showing TEXT: runs the
//                                dsBridge.call(...) of its onclick as the page's script would
//   push JSON                    a push message (its data as a JSON object), as Firebase Messaging delivers it
//   notification                 clicks the notification posted last of those shown
//   home                         the user leaves the app (its activities stop; the process goes to background)
//   front                        the user comes back to the app (its top activity starts again)
//   network wifi|mobile|off      the device's network changes (it starts on wifi)
//   server down|up HOST          the stand-in server for HOST goes down (answers 503) or comes back
//   device approve|deny|expire [USER CODE]  on the device-auth stand-in, the user approves or denies
//                                a QR login code on another device, or its time runs out (the latest code)
//   screen                       prints what the activity on top shows (texts, [image WxH])
//   log TAG                      prints what the app has logged under TAG (logcat)
//   browser login|cancel|code C  the user in the browser page the app opened: signs in on the
//                                sign-in page (AuthServer), which returns to the app; closes the
//                                page; or returns to the app with a code C of their own
//   quit
// After each command it prints what came back: native callbacks and messages to the client
// (NativeCalls prints them as they arrive), toasts, dialogs with their texts and buttons,
// activities and intents started, notifications, and the views in the engine's placeholder for
// native views. It starts the stand-in server first.
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class Console {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
        private final Set<Dialog> shownDialogs = new HashSet<>();
        /** The notifications shown, in the order they were posted. */
        private final List<Notification> shade = new ArrayList<>();
        private int toastsShown;
        private boolean away;

        @Test
        public void run() throws Exception {
            StandInServer.start();
            // The host plays any sound the app asks for as a short one (the quiz's tap sound).
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                    source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60, 0));
            Application app = RuntimeEnvironment.getApplication();
            Device.start(app);
            System.out.println("[app] " + app.getClass().getName() + " started");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch != null) {
                start(launch);
            }
            Device.network("wifi");
            settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.equals("quit")) {
                    break;
                }
                System.out.println("> " + line);
                try {
                    command(line);
                } catch (Throwable t) {
                    Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                    System.out.println("[error] " + cause);
                }
                settle();
            }
            for (int i = activities.size() - 1; i >= 0; i--) {
                activities.get(i).pause().stop().destroy();
            }
        }

        private void command(String line) throws Exception {
            String[] word = line.split("\\s+", 2);
            String rest = word.length > 1 ? word[1] : "";
            switch (word[0]) {
                case "call": {
                    String[] part = rest.split("\\s+");
                    Object value = call(part[0], part[1], Arrays.copyOfRange(part, 2, part.length));
                    System.out.println("[return] " + value);
                    break;
                }
                case "msg": {
                    String[] part = rest.split("\\s+", 2);
                    call("kr.co.sysavan.cocos2dx.common.HostClientProxy", "onMessageFromClient",
                            new String[] {part[0], part.length > 1 ? part[1] : null});
                    break;
                }
                case "press":
                    press(rest);
                    break;
                case "type":
                    type(rest);
                    break;
                case "back":
                    Dialog shownDialog = ShadowDialog.getLatestDialog();
                    if (shownDialog != null && shownDialog.isShowing()) {
                        shownDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        shownDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                    }
                    Activity top = top();
                    if (top != null) {
                        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    }
                    break;
                case "wait":
                    long ms = Long.parseLong(rest.trim());
                    for (long passed = 0; passed < ms; passed += 100) {
                        fireDueAlarms();
                        ShadowLooper.idleMainLooper(Math.min(100, ms - passed), TimeUnit.MILLISECONDS);
                        Thread.sleep(Math.min(100, ms - passed));
                    }
                    break;
                case "grant":
                case "deny":
                    answerPermissions(word[0].equals("grant"), rest.isEmpty() ? new String[0] : rest.split("\\s+"));
                    break;
                case "start":
                    start(new Intent(RuntimeEnvironment.getApplication(), Class.forName(rest.trim())));
                    break;
                case "push":
                    pushMessage(rest);
                    break;
                case "notification":
                    clickNotification(shade);
                    break;
                case "log":
                    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(rest.trim())) {
                        System.out.println("[log] " + item.tag + ": " + item.msg);
                    }
                    break;
                case "open":
                    start(new Intent(Intent.ACTION_VIEW, Uri.parse(rest.trim())));
                    break;
                case "intent":
                    if (top() != null) {
                        start(new Intent(Intent.ACTION_VIEW, Uri.parse(rest.trim())).setComponent(top().getComponentName()));
                    }
                    break;
                case "tap":
                    ConsoleTaps.tap(topView(), rest.trim());
                    break;
                case "web":
                    ConsoleTaps.web(topView(), rest.trim());
                    break;
                case "home":
                    for (int i = activities.size() - 1; i >= 0 && !away; i--) {
                        activities.get(i).pause().stop();
                    }
                    away = true;
                    // the process lifecycle reports the stop after 700 ms
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                    break;
                case "front":
                    if (away && top() != null) {
                        activities.get(activities.size() - 1).restart().resume();
                    }
                    away = false;
                    break;
                case "network":
                    Device.network(rest.trim());
                    break;
                case "browser":
                    browser(rest.trim());
                    break;
                case "server": {
                    String[] part = rest.split("\\s+");
                    StandInServer.down(part[1], part[0].equals("down"));
                    break;
                }
                case "device": {
                    String[] part = rest.split("\\s+");
                    DeviceAuthServer.decide(part[0], part.length > 1 ? part[1] : null);
                    break;
                }
                case "screen":
                    System.out.println("[screen] " + String.join(" | ", shown(topView())));
                    break;
                default:
                    System.out.println("[error] unknown command");
            }
        }

        /** A static method of the app, by name and number of arguments; text converted to its types. */
        private static Object call(String className, String name, String[] args) throws Exception {
            for (Method method : Class.forName(className).getDeclaredMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == args.length) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        values[i] = convert(args[i], types[i]);
                    }
                    method.setAccessible(true);
                    return method.invoke(null, values);
                }
            }
            throw new NoSuchMethodException(className + "." + name + " with " + args.length + " arguments");
        }

        private static Object convert(String text, Class<?> type) {
            if (text == null || type == String.class) {
                return text == null || text.equals("null") ? null : text.replace("\\s", " ");
            } else if (type == int.class || type == Integer.class) {
                return Integer.parseInt(text);
            } else if (type == long.class || type == Long.class) {
                return Long.parseLong(text);
            } else if (type == boolean.class || type == Boolean.class) {
                return Boolean.parseBoolean(text);
            } else if (type == double.class || type == Double.class) {
                return Double.parseDouble(text);
            } else if (type == float.class || type == Float.class) {
                return Float.parseFloat(text);
            }
            throw new IllegalArgumentException("cannot pass text as " + type.getName());
        }

        private void start(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName component = intent.resolveActivity(app.getPackageManager());
            System.out.println("[activity] " + describe(intent));
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                browserPage = component != null && component.getPackageName().equals(Device.BROWSER) ? intent.getData() : browserPage;
                return;
            }
            try {
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                intent.setComponent(component);
                int launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
                boolean singleTop = launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
                        || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                if (((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                        || launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
                        || (singleTop && top() != null && top().getClass() == type)) && bringBack(type, intent)) {
                    return;
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                Activity previous = top();
                if (previous != null) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                activities.add(controller);
                // started for a result: the result goes back to the caller when it finishes
                for (ShadowActivity.IntentForResult asked; previous != null
                        && (asked = shadowOf(previous).getNextStartedActivityForResult()) != null; ) {
                    if (asked.intent.filterEquals(intent)) {
                        callers.put(controller.get(), new Object[] {previous, asked.intent});
                        break;
                    }
                }
                controller.setup();
            } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
                System.out.println("[error] " + e);
            }
        }

        private Activity top() {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i).get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activities.remove(i).pause().stop().destroy();
                    System.out.println("[activity] finished " + activity.getClass().getName());
                    Object[] caller = callers.remove(activity);
                    if (caller != null) {
                        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1],
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                } else {
                    return activity;
                }
            }
            return null;
        }

        private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();
        private Uri browserPage;

        /**
         * CLEAR_TOP or a single-task activity running, or a single-top one on top: those above it
         * finish and it gets the intent, as Android delivers it.
         */
        private boolean bringBack(Class<?> type, Intent intent) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).get().getClass() == type) {
                    for (int j = activities.size() - 1; j > i; j--) {
                        activities.get(j).get().finish();
                    }
                    top();
                    activities.get(i).pause().newIntent(intent).resume();
                    return true;
                }
            }
            return false;
        }

        /** The user in the browser page last opened: signs in, returns with their own code, or closes it. */
        private void browser(String action) throws Exception {
            if (action.equals("cancel")) {
                activities.get(activities.size() - 1).pause().resume();
            } else {
                String back = !action.startsWith("code ") ? AuthServer.signIn(browserPage.toString())
                        : Uri.parse(browserPage.getQueryParameter("redirect_uri")).buildUpon()
                                .appendQueryParameter("code", action.substring(5).trim())
                                .appendQueryParameter("state", browserPage.getQueryParameter("state")).toString();
                start(new Intent(Intent.ACTION_VIEW, Uri.parse(back)));
            }
            // the code is exchanged for tokens in the background; the results go back down
            for (int i = 0; i < 50 && activities.size() > 1; i++) {
                settle();
                Thread.sleep(100);
            }
        }

        /** Runs what is due, then prints what the app shows or sends out. */
        private void settle() {
            for (int round = 0; round < 20; round++) {
                fireDueAlarms();
                ShadowLooper.idleMainLooper();
                Cocos2dxHelper.waitForGLThread();
                boolean more = false;
                Activity top = top();
                Intent started = top != null ? shadowOf(top).getNextStartedActivity() : null;
                if (started == null) {
                    started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                if (started != null) {
                    start(started);
                    more = true;
                }
                if (!more) {
                    break;
                }
            }
            report();
        }

        /** A push message (a JSON object of its data) handed to the app's push client, as Firebase Messaging would. */
        private static void pushMessage(String json) throws Exception {
            org.json.JSONObject data = new org.json.JSONObject(json);
            java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
            for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, data.get(key).toString());
            }
            Thread worker = com.google.firebase.messaging.FirebaseMessaging.deliver(RuntimeEnvironment.getApplication(), map);
            for (int i = 0; i < 100 && worker.isAlive(); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                worker.join(50);
            }
        }

        /** Clicks the notification posted last of those still shown: its content intent is sent, as the notification shade does. */
        private static void clickNotification(List<Notification> shade) throws Exception {
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> all = shadowOf(manager).getAllNotifications();
            for (int i = shade.size() - 1; i >= 0; i--) {
                if (all.contains(shade.get(i))) {
                    shade.get(i).contentIntent.send();
                    return;
                }
            }
            System.out.println("[error] no notification");
        }

        /** Alarms whose time has come go off, as the system's alarm service would send them. */
        private static void fireDueAlarms() {
            android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.ALARM_SERVICE);
            for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                boolean wallClock = alarm.getType() == android.app.AlarmManager.RTC
                        || alarm.getType() == android.app.AlarmManager.RTC_WAKEUP;
                long now = wallClock ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime();
                if (alarm.getTriggerAtMs() <= now) {
                    shadowOf(alarms).fireAlarm(alarm);
                }
            }
        }

        private void report() {
            int count = ShadowToast.shownToastCount();
            if (count > toastsShown) {
                toastsShown = count;
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && shownDialogs.add(dialog)) {
                System.out.println("[dialog] " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
            }
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            android.service.notification.StatusBarNotification[] posted = manager.getActiveNotifications();
            Arrays.sort(posted, java.util.Comparator.comparingLong(android.service.notification.StatusBarNotification::getPostTime));
            for (android.service.notification.StatusBarNotification active : posted) {
                Notification notification = active.getNotification();
                if (!shade.contains(notification)) {
                    shade.add(notification);
                    System.out.println("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
            Activity top = top();
            boolean screenOn = top != null
                    && (top.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
            if (screenOn != keptOn) {
                keptOn = screenOn;
                System.out.println(screenOn ? "[screen] kept on" : "[screen] may turn off");
            }
            String shown = placeHolderViews(top);
            if (!shown.equals(placeHolderShown)) {
                placeHolderShown = shown;
                System.out.println("[placeholder] " + (shown.isEmpty() ? "empty" : shown));
            }
            ShadowActivity.PermissionsRequest asked = top != null ? shadowOf(top).getLastRequestedPermission() : null;
            if (pending != null && (pendingActivity.isFinishing() || pendingActivity.isDestroyed())) {
                pending = null;
            }
            // while its permission dialog shows, the activity refuses another request at once, as Android does
            if (asked != null && asked != askedShown && pending == null) {
                pending = asked;
                pendingActivity = top;
                System.out.println("[permission asked] " + String.join(" ", asked.requestedPermissions));
            }
            askedShown = asked != null ? asked : askedShown;
        }

        private ShadowActivity.PermissionsRequest askedShown;
        private boolean keptOn;
        private String placeHolderShown = "";

        /** The views in the engine's placeholder for native views (the camera preview, the movie), with their sizes. */
        private static String placeHolderViews(Activity top) {
            List<String> out = new ArrayList<>();
            if (top instanceof Cocos2dxActivity) {
                ViewGroup holder = ((Cocos2dxActivity) top).mSurfaceViewPlaceHolder;
                for (int i = 0; i < holder.getChildCount(); i++) {
                    View child = holder.getChildAt(i);
                    out.add(child.getClass().getSimpleName() + " " + child.getWidth() + "x" + child.getHeight());
                }
            }
            return String.join(", ", out);
        }
        /** The request whose permission dialog shows, and the activity that asked it. */
        private ShadowActivity.PermissionsRequest pending;
        private Activity pendingActivity;

        private static List<String> texts(View view) {
            List<String> out = new ArrayList<>();
            if (view.getVisibility() != View.VISIBLE) {
                return out;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                String text = ((TextView) view).getText().toString();
                out.add(view instanceof Button ? "[" + text + "]" : view instanceof EditText ? "{" + text + "}" : text);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
            return out;
        }

        /** The texts of a view tree, "[image WxH]" for each bitmap an image view shows, and for
         *  an image view with other art (a shape, as its image or background) its size on screen.
         *  A view laid out 0 px wide or high is not shown, and so not listed. */
        private static List<String> shown(View view) {
            List<String> out = new ArrayList<>();
            if (view == null || view.getVisibility() != View.VISIBLE
                    || view.isLaidOut() && (view.getWidth() == 0 || view.getHeight() == 0)) {
                return out;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(shown(((ViewGroup) view).getChildAt(i)));
                }
            } else if (view instanceof android.widget.ImageView
                    && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
                out.add("[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
            } else if (view instanceof android.widget.ImageView
                    && (((android.widget.ImageView) view).getDrawable() != null || view.getBackground() != null)) {
                out.add("[image " + view.getWidth() + "x" + view.getHeight() + "]");
            } else {
                out.addAll(texts(view));
            }
            return out;
        }

        private View topView() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog.getWindow().getDecorView();
            }
            Activity top = top();
            return top != null ? top.getWindow().getDecorView() : null;
        }

        private void press(String which) {
            List<Button> buttons = new ArrayList<>();
            collect(topView(), Button.class, buttons);
            for (int i = 0; i < buttons.size(); i++) {
                Button button = buttons.get(i);
                if (button.getText().toString().equalsIgnoreCase(which) || String.valueOf(i + 1).equals(which)) {
                    button.performClick();
                    return;
                }
            }
            System.out.println("[error] no button " + which);
        }

        private void type(String text) {
            List<EditText> fields = new ArrayList<>();
            collect(topView(), EditText.class, fields);
            if (fields.isEmpty()) {
                System.out.println("[error] no text field");
            } else {
                fields.get(0).setText(text);
            }
        }

        private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
            if (view == null || view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (type.isInstance(view)) {
                out.add(type.cast(view));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), type, out);
                }
            }
        }

        private void answerPermissions(boolean grant, String[] named) {
            ShadowActivity.PermissionsRequest asked = pending;
            Activity top = pendingActivity;
            String[] permissions = named.length > 0 ? named : asked != null ? asked.requestedPermissions : new String[0];
            if (grant) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
            }
            if (asked != null) {
                int[] results = new int[asked.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = top.checkSelfPermission(asked.requestedPermissions[i]);
                }
                // the permission dialog's result, as Android hands it back to the activity that asked
                Intent answer = new Intent("android.content.pm.action.REQUEST_PERMISSIONS")
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                        Activity.RESULT_OK, answer);
                pending = null;
            }
            System.out.println("[permission " + (grant ? "granted" : "denied") + "] " + String.join(" ", permissions));
        }

        private static String describe(Intent intent) {
            return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                    + (intent.getComponent() != null ? " " + intent.getComponent().getClassName() : "");
        }
    }
}
