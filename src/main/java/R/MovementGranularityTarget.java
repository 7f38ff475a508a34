/*
 * Empty abstract ToastUtils subtype, passed as targetType for action ids 256 and 512.
 */
package R;

import app.util.ToastUtils;

public abstract class MovementGranularityTarget extends ToastUtils {
}
