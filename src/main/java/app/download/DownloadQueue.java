/*
 * Collects download targets in insertion order and drops any target whose file has the same
 * absolute path as one already queued.
 */
package app.download;

import app.market.Logger;

import app.patcher.DownloadTarget;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class DownloadQueue {
  public final ArrayList<DownloadTarget> items;
  /**
   * addItem adds a path here exactly when it appends the matching item to items.
   */
  public final LinkedHashSet paths;
  public volatile int version;

   public DownloadQueue() {
      this.items = new ArrayList();
      this.paths = new LinkedHashSet();
   }

   // Queues the item unless an item for the same file path is already queued.
   public final void addItem(DownloadTarget item) {
      Intrinsics.checkNotNullParameter(item, "item");
      String absolutePath = item.getFile().getAbsolutePath();
      Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
      if (this.paths.contains(absolutePath)) {
         PatchManager instance = PatchManager.INSTANCE;
         // A duplicate is only logged: the earlier item stays queued, the new one is discarded,
         // and no exception is thrown.
         Logger.warning(PatchManager.getLogger(), "Adding DownloadElement failed: " + item);
      } else {
         this.paths.add(absolutePath);
         this.items.add(item);
      }
   }
}
