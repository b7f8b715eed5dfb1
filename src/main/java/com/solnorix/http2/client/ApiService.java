package com.solnorix.http2.client;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.b.j;
import retrofit2.b.o;
import retrofit2.b.x;

import com.solnorix.http2.params.RequestParams;

/**
 * RequestParams and the String reply both pass through the converters of EncryptConverterFactory.
 */
interface ApiService {
    @o
    Flowable<String> postRequest(
            @x String url,
            @j Map<String,String> headers,
            @retrofit2.b.a_2 RequestParams params);
}
