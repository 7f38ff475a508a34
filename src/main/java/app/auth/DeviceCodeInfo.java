/*
 * Value object for the device-code data of a QR login: codes, secret, verification URIs, lifetime
 * and polling interval. equals and hashCode both cover all seven fields, so instances with equal
 * data are interchangeable as map keys. toString prints every field under the label QRLoginInfo.
 */
package app.auth;

import app.strings.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceCodeInfo {
    public final String deviceCode;
    public final String deviceSecret;
    public final int expiresIn;
    public final int interval;
    public final String userCode;
    public final String verificationUri;
    public final String verificationUriComplete;

    public DeviceCodeInfo(String deviceCode, String deviceSecret, String userCode, String verificationUri, String verificationUriComplete, int expiresIn, int interval) {
        this.deviceCode = deviceCode;
        this.deviceSecret = deviceSecret;
        this.userCode = userCode;
        this.verificationUri = verificationUri;
        this.verificationUriComplete = verificationUriComplete;
        this.expiresIn = expiresIn;
        this.interval = interval;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceCodeInfo)) {
            return false;
        }
        DeviceCodeInfo qRLoginInfo = (DeviceCodeInfo) obj;
        String devCode = qRLoginInfo.deviceCode;
        // deviceCode is compared first; a mismatch jumps straight to the final false, and
        // otherwise the remaining six fields are checked in order, with the first difference
        // returning false.
        if (Intrinsics.areEqual(this.deviceCode, devCode)) {
            if (!Intrinsics.areEqual(this.deviceSecret, qRLoginInfo.deviceSecret)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.userCode, qRLoginInfo.userCode)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.verificationUri, qRLoginInfo.verificationUri)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.verificationUriComplete, qRLoginInfo.verificationUriComplete)) {
                return false;
            }
            // The two ints are compared by value; the strings use a null-tolerant equality, so two
            // null URIs count as equal.
            if (this.expiresIn != qRLoginInfo.expiresIn) {
                return false;
            }
            if (this.interval != qRLoginInfo.interval) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The fields are folded with the usual multiplier 31: deviceCode's hash times 31 is
        // combined in turn with deviceSecret, userCode, verificationUri and
        // verificationUriComplete through combineHash. expiresIn's hash is added, the sum is
        // multiplied by 31, and interval's hash is added last. deviceCode must be non-null here
        // because its hashCode is called directly.
        return Integer.hashCode(this.interval) + ((Integer.hashCode(this.expiresIn) + StringUtils.combineHash(StringUtils.combineHash(StringUtils.combineHash(StringUtils.combineHash(this.deviceCode.hashCode() * 31, 31, this.deviceSecret), 31, this.userCode), 31, this.verificationUri), 31, this.verificationUriComplete)) * 31);
    }

    @Override
    public final String toString() {
        String code = this.deviceCode;
        String secret = this.deviceSecret;
        String user = this.userCode;
        String uri = this.verificationUri;
        String uriComplete = this.verificationUriComplete;
        int expires = this.expiresIn;
        // The printed label is QRLoginInfo, not the class name, so anything matching on this text
        // must use that label.
        StringBuilder sb = new StringBuilder("QRLoginInfo(deviceCode=");
        sb.append(code);
        sb.append(", deviceSecret=");
        sb.append(secret);
        sb.append(", userCode=");
        sb.append(user);
        sb.append(", verificationUri=");
        sb.append(uri);
        sb.append(", verificationUriComplete=");
        sb.append(uriComplete);
        sb.append(", expiresIn=");
        sb.append(expires);
        sb.append(", interval=");
        // interval and the closing parenthesis are added last, and the result is the finished
        // string.
        return StringUtils.appendAndBuild(sb, this.interval, ")");
    }
}
