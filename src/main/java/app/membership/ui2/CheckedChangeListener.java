/*
 * Checked-change listener whose kind picks the behavior. Kind 0 passes the new state to the
 * repository.setPreLiveMode of the ItemListFragment's view model and shows a "pre live : ON" or "pre live :
 * OFF" toast.
 */
package app.membership.ui2;

import android.content.Context;
import android.widget.CompoundButton;

import util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
   public final int kind;
   public final Object owner;

   public CheckedChangeListener(int kind, Object owner) {
      this.kind = kind;
      this.owner = owner;
   }

   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      switch(this.kind) {
      case 0:
         Intrinsics.checkNotNullParameter(button, "<unused var>");
         ItemListFragment fragment = (ItemListFragment)this.owner;
         fragment.getViewModel().repository.setPreLiveMode(checked);
         Context context = fragment.getContext();
         // When getContext() returns null, no toast is shown, but the repository has already been updated.
         if (context != null) {
            ToastUtils.show(context, "pre live : ".concat(checked ? "ON" : "OFF"));
         }
         break;
      }

   }
}
