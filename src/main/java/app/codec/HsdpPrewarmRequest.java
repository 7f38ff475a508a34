/*
 * Holds one prewarm request as an immutable value: target package, referrer, extra query
 * parameters and an optional window token. equals and hashCode compare all four fields in the same
 * order, so equal requests hash alike. Only windowToken may be null; a null package, referrer or
 * map makes equals, hashCode or toString throw.
 */
package app.codec;

import android.os.IBinder;

import java.util.Map;

import app.strings.StringUtils;

public final class HsdpPrewarmRequest {
    public final IBinder windowToken;
    public final String referrer;
    public final Map extraQueryParams;

    public HsdpPrewarmRequest(String str, String str2, Map map, IBinder iBinder) {
        this.targetPackage = str;
        this.referrer = str2;
        this.extraQueryParams = map;
        this.windowToken = iBinder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof HsdpPrewarmRequest) {
            HsdpPrewarmRequest hsdpPrewarmRequest = (HsdpPrewarmRequest) obj;
            // Compares the strings and the map by value; a window token counts as matching when
            // both are null or when equals holds.
            if (this.targetPackage.equals(hsdpPrewarmRequest.targetPackage) && this.referrer.equals(hsdpPrewarmRequest.referrer) && this.extraQueryParams.equals(hsdpPrewarmRequest.extraQueryParams)) {
                IBinder iBinder = hsdpPrewarmRequest.windowToken;
                IBinder iBinder2 = this.windowToken;
                if (iBinder2 == null ? iBinder == null : iBinder2.equals(iBinder)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step XORs one field's hash into an accumulator that is multiplied by 1000003, in
        // the same field order that equals uses.
        int iHashCode = ((((this.targetPackage.hashCode() ^ 1000003) * 1000003) ^ this.referrer.hashCode()) * 1000003) ^ this.extraQueryParams.hashCode();
        IBinder iBinder = this.windowToken;
        // A null window token contributes 0, matching equals, where two null tokens are equal.
        return (iHashCode * 1000003) ^ (iBinder == null ? 0 : iBinder.hashCode());
    }

    @Override
    public final String toString() {
        String strValueOf = this.extraQueryParams.toString();
        // String.valueOf prints an absent token as "null" instead of throwing.
        String strValueOf2 = String.valueOf(this.windowToken);
        StringBuilder sb2 = new StringBuilder("HsdpPrewarmRequest{targetAppPackageName=");
        sb2.append(this.targetPackage);
        sb2.append(", referrer=");
        sb2.append(this.referrer);
        sb2.append(", extraQueryParams=");
        sb2.append(strValueOf);
        sb2.append(", windowToken=");
        return StringUtils.appendAndToString(sb2, strValueOf2, "}");
    }

    /**
     * Assigned in the constructor like the other fields; its place at the end of the class changes
     * nothing.
     */
    public final String targetPackage;
}
