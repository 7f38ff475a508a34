/*
 * Token-request callback that resumes a cancellable continuation with a Pair holding the response
 * first and the exception second. Both variant branches run the same call, so the variant does not
 * change the behavior.
 */
package app.auth;

import kotlin.Pair;

// Hands the token response and error of a token request to the waiting coroutine.
public final class ResumeListener implements i8.k_2 {
    public final int variant;
    public final E6.k_2 continuation;

    public ResumeListener(E6.k_2 cancellableContinuation, int variant) {
        this.variant = variant;
        this.continuation = cancellableContinuation;
    }

    /**
     * Each call resumes the continuation once, so one listener instance must serve a single
     * request.
     */
    @Override
    public final void a(i8.y_2 tokenResponse, i8.f_2 authorizationException) {
        int variant = this.variant;
        E6.k_2 cancellableContinuation = this.continuation;
        switch (variant) {
            case 0:
                cancellableContinuation.resumeWith(new Pair(tokenResponse, authorizationException));
                return;
            default:
                cancellableContinuation.resumeWith(new Pair(tokenResponse, authorizationException));
                return;
        }
    }
}
