/*
 * Provides one shared Retrofit instance for calls to the base URL, which is read once from a
 * StringDecoder when the class loads. The first call to getRetrofit builds that instance with a
 * Gson converter, 60-second read and connect timeouts and body-level HTTP logging, and every later
 * call returns the same instance.
 */
package dhn.test.com.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dhn.test.android.strings.StringDecoder;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static Retrofit retrofit;
    static StringDecoder endpoints = new StringDecoder();
    public static final String baseUrl =endpoints.getBaseUrl();

    static OkHttpClient httpClient;

    /**
     * A new OkHttpClient is built and stored in httpClient on every call. Only the client from the
     * first call is passed to Retrofit, because the builder below runs just while retrofit is
     * null.
     */
    public static Retrofit getRetrofit() {
        okhttp3.logging.HttpLoggingInterceptor  interceptor = new okhttp3.logging.HttpLoggingInterceptor();
        interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        httpClient = new OkHttpClient.Builder().retryOnConnectionFailure(false).readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS).addInterceptor(interceptor).build();


        if (retrofit == null) {
            // Callbacks of enqueued calls are posted to the main looper, so they run on the UI
            // thread.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).client(httpClient)
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();
        }
        System.out.print("retrofit==>"+retrofit);
        return retrofit;
    }
}
