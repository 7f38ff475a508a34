/*
 * Holds three lookup arrays, each indexed by an enum constant's ordinal, that give the case number
 * a switch on that enum uses. For Market, only GOOGLE_PLAY maps to 1. For PurchaseAction.Type,
 * Purchase maps to 1 and LoginWhenPurchase to 2. For LoginAction.Type, Login maps to 1. Every
 * other constant reads the array's default 0, which matches no listed case.
 */
package kr.co.sysavan.pinkfongid.membership.ui.login;

import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.ui.action.LoginAction;
import kr.co.sysavan.pinkfongid.membership.ui.action.PurchaseAction;

/**
 * Switch tables mapping enum ordinals to case indices.
 */
public final class SwitchMaps {
    public static final int[] $SwitchMap$kr$co$sysavan$pinkfongid$membership$data$Market = new int[Market.values().length];
    public static final int[] $SwitchMap$kr$co$sysavan$pinkfongid$membership$ui$action$PurchaseAction$Type;
    public static final int[] $SwitchMap$kr$co$sysavan$pinkfongid$membership$ui$action$LoginAction$Type;

    static {
        $SwitchMap$kr$co$sysavan$pinkfongid$membership$data$Market[Market.GOOGLE_PLAY.ordinal()] = 1;
        // Each of the two Type arrays is sized from its enum's values() count before any entry is
        // written.
        $SwitchMap$kr$co$sysavan$pinkfongid$membership$ui$action$PurchaseAction$Type = new int[PurchaseAction.Type.values().length];
        $SwitchMap$kr$co$sysavan$pinkfongid$membership$ui$action$PurchaseAction$Type[PurchaseAction.Type.Purchase.ordinal()] = 1;
        $SwitchMap$kr$co$sysavan$pinkfongid$membership$ui$action$PurchaseAction$Type[PurchaseAction.Type.LoginWhenPurchase.ordinal()] = 2;
        $SwitchMap$kr$co$sysavan$pinkfongid$membership$ui$action$LoginAction$Type = new int[LoginAction.Type.values().length];
        $SwitchMap$kr$co$sysavan$pinkfongid$membership$ui$action$LoginAction$Type[LoginAction.Type.Login.ordinal()] = 1;
    }
}
