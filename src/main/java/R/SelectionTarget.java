/*
 * Empty abstract ToastUtils subtype, passed as targetType for action id 131072.
 */
package R;

import app.util.ToastUtils;

public abstract class SelectionTarget extends ToastUtils {
}
