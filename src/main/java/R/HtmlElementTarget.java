/*
 * Empty abstract ToastUtils subtype, passed as targetType for action ids 1024 and 2048.
 */
package R;

import app.util.ToastUtils;

public abstract class HtmlElementTarget extends ToastUtils {
}
