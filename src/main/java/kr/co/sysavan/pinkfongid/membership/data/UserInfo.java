/*
 * Empty abstract base type; its constructors take no data and set no state.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UserInfo {
    private UserInfo() {
    }

    public UserInfo(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
