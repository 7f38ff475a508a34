/*
 * Captures List<? extends ImageUrl> so that Gson keeps the element type at runtime.
 */
package app.membership.ui2;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;

import com.google.gson.reflect.TypeToken;

public final class ImageUrlListType extends TypeToken<List<? extends ImageUrl>> {
}
