/*
 * Opens HttpURLConnection objects for https URIs with fixed timeouts. The URI and its scheme check
 * go to u0_2 before a URL is built. Every connection returned has instance redirect following
 * switched off, so callers see 3xx responses themselves.
 */
package app.net;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import z5.u0_2;

public final class HttpConnectionFactory {
	public static final HttpConnectionFactory INSTANCE = new HttpConnectionFactory();
	public static final int CONNECT_TIMEOUT_MS;
	static {
		// 15 seconds gives 15000 ms for connecting and 10 seconds gives 10000 ms for reading.
		TimeUnit unit = TimeUnit.SECONDS;
		CONNECT_TIMEOUT_MS = (int) unit.toMillis(15L);
		READ_TIMEOUT_MS = (int) unit.toMillis(10L);
	}
	public static final int READ_TIMEOUT_MS;

	public final HttpURLConnection openConnection(Uri uri) throws IOException {
		u0_2.c(uri, "url must not be null");
		u0_2.a("only https connections are permitted", "https".equals(uri.getScheme()));
		HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
		httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
		httpURLConnection.setReadTimeout(READ_TIMEOUT_MS);
		httpURLConnection.setInstanceFollowRedirects(false);
		return httpURLConnection;
	}
}
