/*
 * Adds a new MoreAppsView on top of an activity's content view and focuses it so it receives key
 * events. A BACK key release and the view's own close requests both end in one close handler. That
 * handler removes the view, then calls the caller's optional listener.
 */
package kr.co.sysavan.moreapps;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class MoreAppsOverlay {
  public static MoreAppsView show(
    Activity activity, String url, MoreAppsView.KidsLockDelegate delegate, MoreAppsView.OnCloseListener closeListener) {

    ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
    MoreAppsView moreAppsView = new MoreAppsView(activity);
    // A null url leaves the view's default empty url in place.
    if (url != null)
      moreAppsView.url = url;

    rootView.addView(moreAppsView);

    moreAppsView.setFocusableInTouchMode(true);
    moreAppsView.requestFocus();

    moreAppsView.setShowKidsLockDelegate(delegate);

    moreAppsView.setOnKeyListener( new View.OnKeyListener() {
          @Override
          public boolean onKey( View v, int keyCode, KeyEvent event ) {
            if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
              moreAppsView.finishWith(null);
              return true;
            }
            return false;
          }
        } );

    moreAppsView.setOnCloseMoreAppsHandler(new MoreAppsView.OnCloseListener() {
      @Override
      public void onClose(MoreAppsView moreAppsView, CloseResult result) {
        // The view is removed before the caller's listener runs, so the listener sees it already
        // detached.
        moreAppsView.close();
        if (closeListener != null) {
          closeListener.onClose(moreAppsView, result);
        }
      }
    });
    return moreAppsView;
  }
}
