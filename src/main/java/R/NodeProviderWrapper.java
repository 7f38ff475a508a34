/*
 * Adapts the platform AccessibilityNodeProvider to an AccessibilityDelegate. Node creation, focus
 * lookup and actions are forwarded to the delegate, and each NodeInfoCompat it returns is
 * unwrapped to its info field, with null passed through as null.
 */
package R;

import app.views.AccessibilityDelegate;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class NodeProviderWrapper extends AccessibilityNodeProvider {
    public final AccessibilityDelegate delegate;

    public NodeProviderWrapper(AccessibilityDelegate accessibilityDelegate) {
        this.delegate = accessibilityDelegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int i2) {
        NodeInfoCompat nodeInfo = this.delegate.getNodeInfo(i2);
        if (nodeInfo == null) {
            return null;
        }
        return nodeInfo.info;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String str, int i2) {
        // Text search always yields null instead of a list. The getClass call only makes a null
        // delegate throw.
        this.delegate.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int i2) {
        NodeInfoCompat nodeInfoCompatFindFocusInfo = this.delegate.findFocusInfo(i2);
        if (nodeInfoCompatFindFocusInfo == null) {
            return null;
        }
        return nodeInfoCompatFindFocusInfo.info;
    }

    @Override
    public final boolean performAction(int i2, int i7, Bundle bundle) {
        // The delegate's boolean is returned unchanged as the action result.
        return this.delegate.performNodeAction(i2, i7, bundle);
    }
}
