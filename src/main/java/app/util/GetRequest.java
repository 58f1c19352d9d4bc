/*
 * A request that passes its URL and headers to BaseRequest, then sets its HTTP method to GET.
 */
package app.util;

import com.facebook.biddingkit.http.client.HttpMethod;

import java.util.Map;

public class GetRequest extends BaseRequest {

    public GetRequest(String url, Map<String, String> headerMap){
       super(url,headerMap);
       httpMethod = HttpMethod.GET;
    }

}
