package kr.co.sysavan.pinkfongid.membership.data.source.remote;

import I8.a_2;

import Y5.t_2;

import media.ps.r_2;

import com.google.gson.j;

import java.util.ArrayList;

import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService;

import m8.u_2;
import m8.v_2;

import y8.b_2;

public final class Api {
    /**
     * MEMBERSHIP and PRODUCT are mutable statics, shared by the whole process.
     */
    public static final Api INSTANCE = new Api();
    public static MembershipApiService MEMBERSHIP;
    public static ProductApiService PRODUCT;

    /**
     * Makes a new client and builder on every call. The builder is returned unbuilt, with one
     * interceptor, two timeouts and one converter factory.
     */
    public static t_2 buildRetrofit(r_2 server) {
        t_2 retrofitBuilder = new t_2(4);
        u_2 clientBuilder = new u_2();
        b_2 interceptor = new b_2();
        interceptor.b_3 = 4;
        clientBuilder.c.add(interceptor);
        // 10 second timeouts
        clientBuilder.w = n8.b_2.b(10000L);
        clientBuilder.x = n8.b_2.b(10000L);
        retrofitBuilder.b_3 = new v_2(clientBuilder);
        j gson = new j();
        a_2 converterFactory = new a_2(gson);
        ((ArrayList) retrofitBuilder.d).add(converterFactory);
        return retrofitBuilder;
    }
}
