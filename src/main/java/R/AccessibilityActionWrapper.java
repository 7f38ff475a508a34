/*
 * Wraps a platform AccessibilityNodeInfo.AccessibilityAction together with a numeric action id, an
 * optional ArgumentSpec and a target type class, and builds a fixed set of standard actions once
 * in the static initializer. Each constructor leads to the five-argument one, which builds a
 * platform action from the id and label when none is passed, so every instance gets a
 * platformAction. Equality and hashing use only platformAction, while toString names the action
 * through NodeInfoCompat.actionName on actionId. The public static fields hold the actions that
 * other code refers to. The remaining entries are constructed without being stored.
 */
package R;

import app.compat.ScrollInDirectionCompat;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionWrapper {
    public static final AccessibilityActionWrapper ACTION_CLICK;
    public static final AccessibilityActionWrapper ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionWrapper ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionWrapper ACTION_EXPAND;
    public static final AccessibilityActionWrapper ACTION_DISMISS;
    public static final AccessibilityActionWrapper ACTION_SCROLL_TO_POSITION;
    public static final AccessibilityActionWrapper ACTION_SCROLL_UP;
    public static final AccessibilityActionWrapper ACTION_SCROLL_DOWN;
    public static final AccessibilityActionWrapper ACTION_SCROLL_IN_DIRECTION;
    /**
     * Id used for naming in toString. The first 22 static entries use powers of two from 1 to
     * 2097152, and the later entries use the android.R.id value.
     */
    public final int actionId;
    /**
     * Neither short constructor sets this, and every static entry passes null.
     */
    public final ArgumentSpec argumentSpec;
    /**
     * Held as Object, but getPlatformActionId and toString cast it to
     * AccessibilityNodeInfo.AccessibilityAction, so any other type stored here makes them throw
     * ClassCastException.
     */
    public final Object platformAction;
    /**
     * Class of the argument holder the action expects, such as SetTextTarget for 2097152. It is
     * null when the action takes none.
     */
    public final Class targetType;

    static {
        // The SDK level is read once. Entries for newer platform actions pass null below their
        // level, and the constructor then builds an AccessibilityAction from the android.R.id
        // value. For example, on SDK 28 the page-up entry gets new
        // AccessibilityAction(android.R.id.accessibilityActionPageUp, null).
        int i2 = Build.VERSION.SDK_INT;
        // These short-form entries build their platform action from the integer id, with no label.
        new AccessibilityActionWrapper(1, (String) null);
        new AccessibilityActionWrapper(2, (String) null);
        new AccessibilityActionWrapper(4, (String) null);
        new AccessibilityActionWrapper(8, (String) null);
        ACTION_CLICK = new AccessibilityActionWrapper(16, (String) null);
        new AccessibilityActionWrapper(32, (String) null);
        new AccessibilityActionWrapper(64, (String) null);
        new AccessibilityActionWrapper(128, (String) null);
        new AccessibilityActionWrapper(256, MovementGranularityTarget.class);
        new AccessibilityActionWrapper(512, MovementGranularityTarget.class);
        new AccessibilityActionWrapper(1024, HtmlElementTarget.class);
        new AccessibilityActionWrapper(2048, HtmlElementTarget.class);
        ACTION_SCROLL_FORWARD = new AccessibilityActionWrapper(4096, (String) null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionWrapper(8192, (String) null);
        new AccessibilityActionWrapper(16384, (String) null);
        new AccessibilityActionWrapper(32768, (String) null);
        new AccessibilityActionWrapper(65536, (String) null);
        new AccessibilityActionWrapper(131072, SelectionTarget.class);
        ACTION_EXPAND = new AccessibilityActionWrapper(262144, (String) null);
        new AccessibilityActionWrapper(524288, (String) null);
        ACTION_DISMISS = new AccessibilityActionWrapper(1048576, (String) null);
        new AccessibilityActionWrapper(2097152, SetTextTarget.class);
        // From here on the platform constant is passed directly, and the android.R.id value
        // becomes actionId.
        new AccessibilityActionWrapper(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, (String) null, (ArgumentSpec) null, (Class) null);
        ACTION_SCROLL_TO_POSITION = new AccessibilityActionWrapper(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, (String) null, (ArgumentSpec) null, ScrollToPositionTarget.class);
        ACTION_SCROLL_UP = new AccessibilityActionWrapper(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, (String) null, (ArgumentSpec) null, (Class) null);
        ACTION_SCROLL_DOWN = new AccessibilityActionWrapper(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, (String) null, (ArgumentSpec) null, ProgressTarget.class);
        new AccessibilityActionWrapper(i2 >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, (String) null, (ArgumentSpec) null, MoveWindowTarget.class);
        new AccessibilityActionWrapper(i2 >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, (String) null, (ArgumentSpec) null, (Class) null);
        new AccessibilityActionWrapper(i2 >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, (String) null, (ArgumentSpec) null, (Class) null);
        // ScrollInDirectionCompat supplies the platform object only on SDK 34 and up. Earlier
        // levels get an id-only action built by the constructor, like the gated entries above.
        ACTION_SCROLL_IN_DIRECTION = new AccessibilityActionWrapper(i2 >= 34 ? ScrollInDirectionCompat.create() : null, android.R.id.accessibilityActionScrollInDirection, (String) null, (ArgumentSpec) null, (Class) null);
    }

    /**
     * Label-only form. It has no argument spec or target type, and its platform action is built
     * from the id and label.
     */
    public AccessibilityActionWrapper(int i2, String str) {
        this(null, i2, str, null, null);
    }

    /**
     * Reads the id from the wrapped platform action, not from actionId.
     */
    public final int getPlatformActionId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getId();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionWrapper)) {
            return false;
        }
        AccessibilityActionWrapper accessibilityActionWrapper = (AccessibilityActionWrapper) obj;
        // Only platformAction decides equality. Two wrappers with different targetType or
        // argumentSpec compare equal when their platform actions are equal.
        Object obj2 = this.platformAction;
        if (obj2 == null) {
            if (accessibilityActionWrapper.platformAction != null) {
                return false;
            }
        } else if (!obj2.equals(accessibilityActionWrapper.platformAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.platformAction;
        // Hashes the same single field that equals compares, so the two stay consistent. A null
        // platform action hashes to 0.
        return obj != null ? obj.hashCode() : 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("AccessibilityActionCompat: ");
        String strActionName = NodeInfoCompat.actionName(this.actionId);
        // A label replaces the name only when actionName reports ACTION_UNKNOWN. With no label,
        // the output stays "AccessibilityActionCompat: ACTION_UNKNOWN".
        if (strActionName.equals("ACTION_UNKNOWN") && ((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getLabel() != null) {
            strActionName = ((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getLabel().toString();
        }
        sb2.append(strActionName);
        return sb2.toString();
    }

    /**
     * Target-type form for actions that take arguments, such as 256 with
     * MovementGranularityTarget.
     */
    public AccessibilityActionWrapper(int i2, Class cls) {
        this(null, i2, null, null, cls);
    }

    public AccessibilityActionWrapper(Object obj, int i2, String str, ArgumentSpec argumentSpec, Class cls) {
        this.actionId = i2;
        this.argumentSpec = argumentSpec;
        // A supplied platform object is kept as it is. The label str is used only when a platform
        // action has to be built here.
        if (obj == null) {
            obj = new AccessibilityNodeInfo.AccessibilityAction(i2, str);
        }
        this.platformAction = obj;
        this.targetType = cls;
    }
}
