/*
 * Carries the outcome of an approval round, its status and message, and counts as success only
 * when the status is APPROVED.
 */
package app.auth;

public final class ApprovalResult extends RoundResult {
    public final ApprovalStatus status;
    public final String message;

    public ApprovalResult(ApprovalStatus approvalStatus, String message, AuthException authorizationException) {
        super(approvalStatus == ApprovalStatus.APPROVED, authorizationException);
        this.status = approvalStatus;
        this.message = message;
    }
}
