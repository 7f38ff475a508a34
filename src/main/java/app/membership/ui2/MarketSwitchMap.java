/*
 * Maps Market ordinals to switch case numbers: GOOGLE_PLAY to 1, AMAZON to 2, and every other
 * constant to 0. A constant missing at runtime is skipped through the caught NoSuchFieldError.
 */
package app.membership.ui2;

import kr.co.sysavan.pinkfongid.membership.data.Market;

public abstract class MarketSwitchMap {
   public static final int[] $SwitchMap$kr$co$sysavan$pinkfongid$membership$data$Market;

   static {
      int[] ordinals = new int[Market.values().length];
      try {
         ordinals[Market.GOOGLE_PLAY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[Market.AMAZON.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$kr$co$sysavan$pinkfongid$membership$data$Market = ordinals;
   }
}
