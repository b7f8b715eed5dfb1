/*
 * Retrofit endpoint for one POST call: a full URL, headers and a RequestParams body go in, and the
 * converted reply body comes out as a Flowable of String.
 */
package com.solnorix.http2.client;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.solnorix.http2.params.RequestParams;

interface ApiService {
    @POST
    Flowable<String> postRequest(
            @Url String url,
            @HeaderMap Map<String,String> headers,
            @Body RequestParams params);
}
