/*
 * Shares one OkHttpClient; createClient derives variants through newBuilder, so they reuse the
 * base client's connection pool and dispatcher while overriding both timeouts, in milliseconds.
 */
package kr.co.sysavan.sspatcher;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientProvider {
	private static OkHttpClient client = new OkHttpClient();

	public static OkHttpClient getClient() {
		return client;
	}

	public static OkHttpClient createClient(long connectTimeout, long readTimeout) {
		return client.newBuilder()
				.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
				.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
				.build();
	}
}
