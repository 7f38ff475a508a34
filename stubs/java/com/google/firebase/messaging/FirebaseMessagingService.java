// Stand-in for Firebase Messaging's service (not its code; the SDK is not served): the app's
// subclass, declared in the manifest for com.google.firebase.MESSAGING_EVENT, receives the token
// and the messages that FirebaseMessaging.deliver hands it, as the messaging service would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
