package app.download;

import android.app.Activity;

import app.startup.PatchListParser;

/**
 * Holds an activity with its confirm and cancel handlers and a dismissed flag.
 */
public final class ActivityState {
   public Activity activity;
   public PatchListParser onConfirm;
   public PatchListParser onCancel;
   /** When set, a missing version config or list data is retried or ends the app. */
   public boolean required;
}
