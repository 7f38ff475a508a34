/*
 * Holds one lookup array indexed by a ProductType constant's ordinal. Pinkfongtv gives case 1 and
 * Interactive gives case 2, and any other constant reads the array's default 0.
 */
package kr.co.sysavan.pinkfongid.membership.ui;

import kr.co.sysavan.pinkfongid.membership.product.ProductType;

/**
 * Switch table mapping ProductType ordinals to case indices.
 */
public final class ProductTypeMap {
    public static final int[] $SwitchMap$kr$co$sysavan$pinkfongid$membership$product$ProductType = new int[ProductType.values().length];

    static {
        $SwitchMap$kr$co$sysavan$pinkfongid$membership$product$ProductType[ProductType.Pinkfongtv.ordinal()] = 1;
        $SwitchMap$kr$co$sysavan$pinkfongid$membership$product$ProductType[ProductType.Interactive.ordinal()] = 2;
    }
}
