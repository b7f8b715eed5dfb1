/*
 * Wraps one Retrofit-generated ApiService. The shared OkHttpClient carries the calls, and the
 * RxJava2 adapter returns them as Flowables. EncryptConverterFactory encodes the RequestParams
 * body and decodes the reply using the given Codec and encryptType.
 */
package com.solnorix.http2.client;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.solnorix.http2.converter.EncryptConverterFactory;
import com.solnorix.http2.crypto.Codec;
import com.solnorix.http2.params.RequestParams;
import com.solnorix.utils.text.check.Preconditions;

public class RetrofitService {
    private final ApiService api;

    public RetrofitService(@NonNull String baseUrl,@NonNull Codec crypto,int encryptType) {
        Preconditions.checkNotNull(baseUrl,"BaseUrl can't be null");
        Preconditions.checkNotNull(crypto,"Crypto can't be null");

        // Retrofit requires baseUrl to parse as a URL ending in a slash. HttpStack passes only the
        // scheme, host and port, and post supplies the full URL for each call.
        this.api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpClientProvider.getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new EncryptConverterFactory(crypto, encryptType))
                .build()
                .create(ApiService.class);
    }

    public Flowable<String> post(String strUrl, Map<String,String> headers, @NonNull RequestParams params) {
        return this.api.postRequest(strUrl,headers,params);
    }
}
