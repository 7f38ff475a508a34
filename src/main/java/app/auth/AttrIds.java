package app.auth;

import kr.co.sysavan.torveno123numbers.R;

public abstract class AttrIds {
    public static final int[] qrSubscriptionView = {R.attr.pid_qr_height, R.attr.pid_qr_orientation, R.attr.pid_qr_size, R.attr.pid_qr_type, R.attr.pid_qr_width};
    /**
     * Omits pid_qr_type, so pid_qr_width sits at index 3 here but 4 in qrSubscriptionView.
     */
    public static final int[] shortAttrs = {R.attr.pid_qr_height, R.attr.pid_qr_orientation, R.attr.pid_qr_size, R.attr.pid_qr_width};
}
