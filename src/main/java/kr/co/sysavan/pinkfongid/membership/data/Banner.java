package kr.co.sysavan.pinkfongid.membership.data;

/**
 * Marker for the header images of a product page (ImageUrl, NavigationHeader).
 */
public interface Banner {
}
