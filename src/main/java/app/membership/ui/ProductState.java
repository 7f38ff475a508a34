/*
 * Abstract product state whose ProductBundle type argument fixes the product to
 * Product.Interactive.
 */
package app.membership.ui;

public abstract class ProductState extends ProductBundle<kr.co.sysavan.pinkfongid.membership.data.Product.Interactive> {}
