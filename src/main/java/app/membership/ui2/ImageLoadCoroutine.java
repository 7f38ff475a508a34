/*
 * Loads one popup image into its ImageViewHolder with Glide, showing a placeholder while loading
 * and an error drawable if the load fails. create copies the holder and URL into a fresh instance
 * for each run, invoke starts that instance, and invokeSuspend does the work without suspending.
 * Glide is bound to the holder's fragment, so the request follows that fragment's lifecycle.
 */
package app.membership.ui2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;
import kr.co.sysavan.torveno123numbers.R;

public final class ImageLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageViewHolder holder;
    public final ImageUrl imageUrl;

    public ImageLoadCoroutine(ImageViewHolder imageViewHolder, ImageUrl imageUrl, Continuation continuation) {
        super(2, continuation);
        this.holder = imageViewHolder;
        this.imageUrl = imageUrl;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImageLoadCoroutine(this.holder, this.imageUrl, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows at once if the coroutine was resumed with a failure, before any work starts.
        ResultKt.throwOnFailure(obj);
        ImageViewHolder imageViewHolder = this.holder;
        ImageUrl imageUrl = this.imageUrl;
        try {
            RequestManager requestManager = Glide.with(imageViewHolder.fragment);
            String url = imageUrl.getUrl();
            requestManager.asDrawable().load(url).placeholder(R.drawable.img_popup_placeholder).error(R.drawable.img_image_popup_error).into(imageViewHolder.imageView);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
