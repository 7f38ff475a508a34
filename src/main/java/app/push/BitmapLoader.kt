package app.push

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.market.AppContext
import app.net.awaitResponse
import app.net.newGetCall
import java.io.IOException
import java.io.InputStream

suspend fun loadBitmap(url: String): Bitmap?
{
	// Any network, asset or decode error is logged and gives null, as does a stream BitmapFactory
	// cannot decode.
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
		val call = newGetCall(AppContext.httpClient, url)
		val response = awaitResponse(call)

		val body = response.g ?: throw IOException("Body is empty")
		return body.q().c0()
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
