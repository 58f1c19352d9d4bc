// Stand-in for FB Bidding Kit's HttpMethod: the method of an HTTP request (GetRequest).
package com.facebook.biddingkit.http.client;

public enum HttpMethod {
    GET
}
