/*
 * Zero-argument function whose kind picks what it returns from the fragment's I() result: 0 the
 * ViewModelStore, 1 the default creation extras, anything else the default ViewModel factory.
 * ProductListFragment builds one of each for its view model holder.
 */
package app.membership.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelProvider extends Lambda implements Function0 {
   public final ProductListFragment fragment;
   public final int kind;

   public ViewModelProvider(ProductListFragment fragment, int kind) {
      super(0);
      this.kind = kind;
      this.fragment = fragment;
   }

   public final Object invoke() {
      switch(this.kind) {
      case 0:
         return this.fragment.requireActivity().getViewModelStore();
      case 1:
         return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
      default:
         return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
      }
   }
}
