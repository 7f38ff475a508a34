/*
 * Receives notification display flags and a startup completion signal.
 */
package app.push;

public interface StartupCallback {

    void onFlagsChanged(boolean showRequestNotification, boolean showNotificationEnabled);

    void onComplete();
}
