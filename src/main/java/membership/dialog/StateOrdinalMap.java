/*
 * Builds a lookup table from each State constant's ordinal to a small case number, so code can
 * switch on a State through its ordinal.
 */
package membership.dialog;

import kr.co.sysavan.pinkfongid.membership.data.State;

public abstract class StateOrdinalMap {
    // Maps State ordinals to switch case numbers.
    public static final int[] $SwitchMap$kr$co$sysavan$pinkfongid$membership$data$State;

    static {
        // Sized to the current State constants, and any constant not listed below keeps 0.
        int[] iArr = new int[State.values().length];
        // Each write is guarded separately. If a named constant does not exist at run time, only
        // that entry is skipped and the class still loads.
        try {
            iArr[State.HttpBadRequest.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[State.HttpRequestUnauthorized.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[State.HttpRequestTimeout.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[State.ServerError.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[State.NotConnectedToInternet.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr[State.RetryOver.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            iArr[State.UnknownError.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        $SwitchMap$kr$co$sysavan$pinkfongid$membership$data$State = iArr;
    }
}
