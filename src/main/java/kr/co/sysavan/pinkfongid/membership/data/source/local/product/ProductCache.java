/*
 * Declares three string keys, copied in a nested Companion holder, next to calls that set and read
 * a pre-live flag and clear the interactive page.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.local.product;

public interface ProductCache {
    String INTERACTIVE_PRODUCT_PAGE = "interactive_page_v4";
    String PRE_LIVE_MODE = "pre_live_mode_v3";
    String PTV_PRODUCT_PAGE = "ptv_page_v4";
    Companion Companion = new Companion();

    void setPreLiveMode(boolean isPreLiveMode);

    boolean isPreLiveMode();

    void clearInteractivePage();

    /**
     * Repeats the three interface keys, so changing a key means editing both copies; the private
     * constructor leaves the Companion field as the only instance.
     */
    final class Companion {
        public static final String INTERACTIVE_PRODUCT_PAGE = "interactive_page_v4";
        public static final String PRE_LIVE_MODE = "pre_live_mode_v3";
        public static final String PTV_PRODUCT_PAGE = "ptv_page_v4";

        private Companion() {}
    }
}
