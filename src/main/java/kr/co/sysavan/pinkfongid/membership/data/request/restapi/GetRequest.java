/*
 * Abstract Request base type with no state or behaviour of its own.
 */
package kr.co.sysavan.pinkfongid.membership.data.request.restapi;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kr.co.sysavan.pinkfongid.membership.data.request.Request;

public abstract class GetRequest implements Request {
    private GetRequest() {
    }

    /**
     * The marker argument is ignored; this just runs the private constructor.
     */
    public GetRequest(DefaultConstructorMarker marker) {
        this();
    }
}
