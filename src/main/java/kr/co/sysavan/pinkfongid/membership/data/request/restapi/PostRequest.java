/*
 * Generic abstract Request base with no state; the type parameter T is not referenced here.
 */
package kr.co.sysavan.pinkfongid.membership.data.request.restapi;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kr.co.sysavan.pinkfongid.membership.data.request.Request;

public abstract class PostRequest<T> implements Request {
    private PostRequest() {
    }

    /**
     * Subclasses must call this constructor, because the no-argument one is private.
     */
    public PostRequest(DefaultConstructorMarker marker) {
        this();
    }
}
