package app.membership.ui;

/**
 * The product screen's activity as the product list sees it: the hidden (debug) fragment that
 * the product list opens after its series of taps on the header.
 */
public interface ProductPopupHost {
    /** Puts the hidden fragment on screen. */
    void showHiddenFragment();

    /** The series of taps granted access: the hidden fragment is shown. */
    default void onHiddenAccessGranted() {
        showHiddenFragment();
    }
}
