package membership.dialog;

/**
 * What the user chose in a sign-in dialog. Ordinal 1 (Login) opens the membership screen.
 */
public enum ConfigFetchLambda {
    Confirm,
    Login
}
