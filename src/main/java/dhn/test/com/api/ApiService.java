package dhn.test.com.api;

import c.b.d;
import c.b.e;
import c.b.i;
import c.b.k;
import c.b.o;
import c.b.x;

import dhn.test.android.model.UpdateResponse;

import java.util.HashMap;

/**
 * Each call takes the full target address in url, so no path is fixed on these methods.
 */
public interface ApiService {

    /**
     * Same form post as postForm, but also sends userAgent as the User-Agent header and expects no
     * response body.
     */
    @e
    @k(a = "Content-Type: application/x-www-form-urlencoded")
    @o
    c.b_2<Void> postFormWithAgent(@x String url,
                                  @i(a = "User-Agent") String userAgent,
                                  @d HashMap<String, String> map);

    @e
    @k(a = "Content-Type: application/x-www-form-urlencoded")
    @o
    c.b_2<UpdateResponse> postForm(@x String url,
                               @d HashMap<String, String> map);
}
