package app.auth;

import kr.co.sysavan.torveno123numbers.R;

public abstract class AttrIds {
    public static final int[] fullAttrs = {R.attr.icon_size, R.attr.ic_text_compact, R.attr.ic_text_format, R.attr.ic_text_margin, R.attr.ic_text_size};
    /**
     * Omits ic_text_margin, so ic_text_size sits at index 3 here but 4 in fullAttrs.
     */
    public static final int[] shortAttrs = {R.attr.icon_size, R.attr.ic_text_compact, R.attr.ic_text_format, R.attr.ic_text_size};
}
