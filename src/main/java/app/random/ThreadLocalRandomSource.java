/*
 * Supplies random numbers in fixed ranges from the calling thread's ThreadLocalRandom.
 */
package app.random;

import app.random.base.RandomSourceBase;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSourceBase {
   @Override
   public double nextDouble() {
      // Values fall in [0, 1), so 1.0 is never returned.
      double value = ThreadLocalRandom.current().nextDouble(1.0);
      return value;
   }

   @Override
   public int nextInt() {
      // Range [1, Integer.MAX_VALUE): never zero, never negative.
      int value = ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
      return value;
   }

   @Override
   public long nextLong() {
      // Values fall in [0, 10^16), so they have at most 16 decimal digits.
      long value = ThreadLocalRandom.current().nextLong(0L, 10000000000000000L);
      return value;
   }

   @Override
   public Random asRandom() {
      // The instance belongs to the calling thread and is not meant to be shared across threads.
      Random random = ThreadLocalRandom.current();
      Intrinsics.checkNotNullExpressionValue(random, "current(...)");
      return random;
   }
}
