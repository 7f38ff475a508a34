/*
 * Extends the node provider wrapper with an extra-data hook that adds nothing to the node info. It
 * only dereferences the delegate, so it throws if the delegate is null.
 */
package R;

import app.views.AccessibilityDelegate;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public final class ExtraDataNodeProvider extends NodeProviderWrapper {
    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int i2, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
        this.delegate.getClass();
    }

    public ExtraDataNodeProvider(AccessibilityDelegate accessibilityDelegate) {
        super(accessibilityDelegate);
    }
}
