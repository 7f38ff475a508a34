/*
 * Opens an image source chosen by URL prefix (https through the shared HTTP client, bundled asset,
 * otherwise the content resolver) and decodes it to a Bitmap. loadBitmap closes the stream
 * afterwards, and logs and returns null when opening or decoding throws.
 */
package app.push

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.market.AppContext
import app.net.await
import okhttp3.Request
import java.io.IOException
import java.io.InputStream

suspend fun loadBitmap(url: String): Bitmap?
{
	return try
	{
		openStream(url).use { BitmapFactory.decodeStream(it) }
	}
	catch(ex: Throwable)
	{
		PushManager.log.error("", ex)
		null
	}
}

private suspend fun openStream(url: String): InputStream?
{
	if(url.startsWith("https://"))
	{
		val call = AppContext.getHttpClient().newCall(Request.Builder().url(url).build())
		val response = call.await()

		val body = response.body ?: throw IOException("Body is empty")
		return body.byteStream()
	}
	else if(url.startsWith("file:///android_asset/"))
	{
		return AppContext.context.assets.open(url.substringAfter("file:///android_asset/", url))
	}
	else
	{
		return AppContext.context.contentResolver.openInputStream(Uri.parse(url))
	}
}
