package app.coroutines2;

import android.view.View;

/**
 * A click listener that does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {

  /**
   * Setting this listener keeps a view clickable without any action.
   */
  @Override
  public final void onClick( View v) {
  }
}
