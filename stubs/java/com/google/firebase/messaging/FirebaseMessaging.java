// Stand-in for Firebase Messaging (not its code; the SDK is not served): a fixed device token, and
// deliver(), which hands a data message to the app's messaging service (the manifest's service for
// com.google.firebase.MESSAGING_EVENT) on a worker thread, as the messaging service does.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Map;

public final class FirebaseMessaging {

    public static final String TOKEN = "standin-fcm-token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The device's token, as the messaging service hands it out. */
    public String getTokenNow() {
        return TOKEN;
    }

    /** Delivers a data message to the app's messaging service; returns the thread that runs it. */
    public static Thread deliver(Context context, Map<String, String> data) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("no service for com.google.firebase.MESSAGING_EVENT");
        }
        FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(services.get(0).serviceInfo.name)
                .getConstructor().newInstance();
        RemoteMessage message = new RemoteMessage(data);
        Thread worker = new Thread(() -> service.onMessageReceived(message), "firebase-messaging");
        worker.start();
        return worker;
    }
}
