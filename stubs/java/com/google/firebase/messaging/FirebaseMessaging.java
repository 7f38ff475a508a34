// Stand-in for Firebase Messaging (not its code; the SDK is not served): the device token (a fixed
// one until newToken replaces it) as a completed Task, deliver(), which hands a data message to the
// app's messaging service (the manifest's service for com.google.firebase.MESSAGING_EVENT) on a
// worker thread, and newToken(), which hands it a new token the same way, as the messaging service
// does.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;

public final class FirebaseMessaging {

    public static final String TOKEN = "standin-fcm-token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static volatile String token = TOKEN;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The device's token, as the messaging service hands it out. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    /** Delivers a data message to the app's messaging service; returns the thread that runs it. */
    public static Thread deliver(Context context, Map<String, String> data) throws Exception {
        FirebaseMessagingService service = service(context);
        RemoteMessage message = new RemoteMessage(data);
        Thread worker = new Thread(() -> service.onMessageReceived(message), "firebase-messaging");
        worker.start();
        return worker;
    }

    /** Replaces the device's token and hands it to the app's messaging service; returns the thread that runs it. */
    public static Thread newToken(Context context, String newToken) throws Exception {
        FirebaseMessagingService service = service(context);
        token = newToken;
        Thread worker = new Thread(() -> service.onNewToken(newToken), "firebase-messaging");
        worker.start();
        return worker;
    }

    private static FirebaseMessagingService service(Context context) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("no service for com.google.firebase.MESSAGING_EVENT");
        }
        return (FirebaseMessagingService) Class.forName(services.get(0).serviceInfo.name)
                .getConstructor().newInstance();
    }
}
