/*
 * Supplies Retrofit converters bound to one Codec and one encryptType. Both methods ignore the
 * declared type and annotations. In a Retrofit instance using this factory, every body parameter
 * is therefore treated as RequestParams, and every reply is turned into a String by
 * ResponseDecryptConverter.
 */
package com.solnorix.http2.converter;

import io.reactivex.annotations.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.solnorix.http2.crypto.Codec;
import com.solnorix.http2.params.RequestParams;
import com.solnorix.utils.text.check.Preconditions;

public class EncryptConverterFactory extends Converter.Factory {
    private final Codec crypto;
    private final int encryptType;

    public EncryptConverterFactory(@NonNull Codec crypto, int encryptType) {
        this.crypto = Preconditions.checkNotNull(crypto, "Crypto can't be null");
        this.encryptType = encryptType;
    }

    @Override
    public Converter<RequestParams, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A fresh converter is made for each parameter; it holds only the shared Codec and the
        // type.
        return new RequestEncryptConverter(this.encryptType, this.crypto);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseDecryptConverter(this.encryptType,this.crypto);
    }
}
