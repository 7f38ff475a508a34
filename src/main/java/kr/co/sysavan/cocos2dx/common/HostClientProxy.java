/*
 * Carries string key/message pairs between a client and native code in both directions. Incoming
 * messages are posted to gHandler, which defaults to the main looper, and handed to a single
 * listener when the post runs; a message arriving while no listener is set is dropped. Outgoing
 * messages are queued on SharedGLQueue and then passed to the native method.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Looper;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

public final class HostClientProxy {

    public static final HostClientProxy INSTANCE = new HostClientProxy();

    private static OnMessageFromClientListener clientListener = null;
    /**
     * Replaceable through setGHandler to deliver incoming messages on another looper's thread.
     */
    private static Handler gHandler = new Handler(Looper.getMainLooper());

    private HostClientProxy() {
    }


    public final Handler getGHandler() {
        return gHandler;
    }

    public final void setGHandler(Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "<set-?>");
        gHandler = handler;
    }

    public static final void onMessageFromClient(String key, String message) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The listener is read when the posted runnable runs, not when posted, so a listener set
        // in between still gets the message; message itself is not null-checked.
        gHandler.post(() -> dispatchMessageFromClient(key, message));
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    public final void setListener(OnMessageFromClientListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        clientListener = listener;
    }

    public interface OnMessageFromClientListener {
        void onMessageFromClient(String key, String message);
    }

    private static final void dispatchMessageFromClient(String key, String message) {
        OnMessageFromClientListener listener = clientListener;
        if (listener != null) {
            listener.onMessageFromClient(key, message);
        }
    }

    public static final void sendMessageToClient(String key, String msg) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(msg, "msg");
        // The native send runs when SharedGLQueue processes the entry, not on the caller's thread.
        SharedGLQueue.INSTANCE.enqueue(() -> sendMessageToClientAction(key, msg));
    }

    private static final Unit sendMessageToClientAction(String key, String message) {
        INSTANCE.nativeSendMessageToClient(key, message);
        return Unit.INSTANCE;
    }

    private final native void nativeSendMessageToClient(String key, String message);
}
