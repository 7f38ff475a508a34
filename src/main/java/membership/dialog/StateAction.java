package membership.dialog;

/**
 * What the user chose in a state (error) dialog. Only Retry starts a new attempt.
 */
public enum StateAction {
    Cancel,
    Retry,
    Confirm
}
