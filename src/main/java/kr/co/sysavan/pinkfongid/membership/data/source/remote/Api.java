/*
 * Prepares a Retrofit builder for the membership and product services. It sets up an OkHttp client
 * with request logging and 10-second timeouts, plus a Gson converter. No base URL is set, so a
 * caller must add one before calling build(), which Retrofit refuses without it. MEMBERSHIP and
 * PRODUCT are static holders for the service instances and are not assigned in this class.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import kr.co.sysavan.pinkfongid.membership.MembershipConfig;

import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class Api {
    public static final Api INSTANCE = new Api();
    public static MembershipApiService MEMBERSHIP;
    public static ProductApiService PRODUCT;

    public static Retrofit.Builder buildRetrofit(MembershipConfig server) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Test mode logs full request and response bodies, headers included; any other mode logs
        // nothing.
        interceptor.setLevel(server.isTestMode() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(interceptor);
        // 10 second timeouts
        clientBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        // The client is built here, so changes made to clientBuilder after this point would not
        // reach Retrofit.
        retrofitBuilder.client(clientBuilder.build());
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        retrofitBuilder.addConverterFactory(converterFactory);
        return retrofitBuilder;
    }
}
