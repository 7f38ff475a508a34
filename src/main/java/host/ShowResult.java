package host;

/**
 * Outcome of the engine's "showInterstitial" request; InterstitialResultSender reports Success as
 * "succ" and every other value as "fail".
 */
public enum ShowResult {
    Success,
    FailNotPreloaded,
    FailAlreadyShowing,
    FailToShow
}
