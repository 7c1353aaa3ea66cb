/*
 * Declares two form-encoded POST calls for Retrofit. Each takes its full target through @Url, so
 * one interface can reach any path, and each takes its form fields as a map.
 */
package dhn.test.com.api;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import dhn.test.android.data.UpdateResponse;

import java.util.HashMap;

public interface ApiService {

    /**
     * Sends a User-Agent header chosen by the caller. The Void result means the response body is
     * not converted.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST
    retrofit2.Call<Void> postFormWithAgent(@Url String url,
                                  @Header("User-Agent") String userAgent,
                                  @FieldMap HashMap<String, String> map);

    /**
     * The response body is converted to UpdateResponse by the Retrofit instance's converter, which
     * is Gson when the instance comes from ApiClient.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST
    retrofit2.Call<UpdateResponse> postForm(@Url String url,
                               @FieldMap HashMap<String, String> map);
}
