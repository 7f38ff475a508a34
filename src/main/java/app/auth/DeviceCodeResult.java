/*
 * Wraps a device-code request's outcome; it counts as success exactly when the info object is
 * non-null.
 */
package app.auth;

public final class DeviceCodeResult extends RoundResult {
    public final DeviceCodeInfo info;

    public DeviceCodeResult(DeviceCodeInfo qRLoginInfo, AuthException authorizationException) {
        super(qRLoginInfo != null, authorizationException);
        this.info = qRLoginInfo;
    }
}
