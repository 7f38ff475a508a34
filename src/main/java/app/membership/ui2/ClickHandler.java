/*
 * Click listener for ProductListFragment whose kind picks the action: kind 0 calls finish on the
 * fragment's I() result, and any other kind, when NetworkState.isConnected() is true, hides the
 * network error view and asks the view model to load products again.
 */
package app.membership.ui2;

import android.view.View;

import app.market.NetworkState;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
   public final ProductListFragment fragment;
   public final int kind;

   public ClickHandler(ProductListFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         this.fragment.requireActivity().finish();
         break;
      default:
         if (NetworkState.isConnected()) {
            ProductListFragment owner = this.fragment;
            View errorView = owner.networkErrorView;
            // networkErrorView is assigned in the fragment's w, so a click before then throws.
            if (errorView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("networkErrorView");
               throw null;
            }

            errorView.setVisibility(View.GONE);
            owner.getViewModel().loadProducts();
         }
      }

   }
}
