package dhn.test.com.api;

import a.x;

import c.m;

import dhn.test.android.strings.StringDecoder;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static m retrofit;
    static StringDecoder endpoints = new StringDecoder();
    /**
     * endpoints is declared above this line, so it is initialised first; moving this line above it
     * would read a null decoder.
     */
    public static final String baseUrl =endpoints.getBaseUrl();

    static x httpClient;

    public static m getRetrofit() {
        a.b.a_2  interceptor = new a.b.a_2();
        interceptor.a(a.b.a_2.a_3.BODY);
        httpClient = new x.a_2().a(false).b(60, TimeUnit.SECONDS)
                .a(60, TimeUnit.SECONDS).a(interceptor).a();


        // retrofit is built on the first call only and reused on every later call.
        if (retrofit == null) {
            retrofit = new m.a_2()
                    .a(baseUrl).a(c.a.a.a_2.a()).a(httpClient)
                    .a();
        }
        System.out.print("retrofit==>"+retrofit);
        return retrofit;
    }
}
