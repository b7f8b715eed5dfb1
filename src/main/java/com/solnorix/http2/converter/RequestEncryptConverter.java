/*
 * Turns RequestParams into an OkHttp body. Multipart params become a form-data body of fields and
 * files, whatever the encryptType. Other params become a plain form, an encrypted byte body or a
 * single encrypted form field, chosen by encryptType with its 4 and 8 bits cleared. Files are
 * checked for existence while the body is built, so a missing file fails the call with
 * IOException.
 */
package com.solnorix.http2.converter;

import com.solnorix.utils.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Converter;

import com.solnorix.http2.crypto.Codec;
import com.solnorix.http2.params.FileParam;
import com.solnorix.http2.params.RequestParams;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.check.Preconditions;

final class RequestEncryptConverter implements Converter<RequestParams, RequestBody> {
    private final int encryptType;
    private final Codec crypto;

    RequestEncryptConverter(int encryptType,Codec crypto) {
        this.crypto = Preconditions.checkNotNull(crypto, "Crypto can't be null");
        this.encryptType = encryptType;
    }

    @Override
    public RequestBody convert(RequestParams params) throws IOException {
        RequestBody body = null;
        Preconditions.checkNotNull(params, "Request param can't be null!");

        // Only the form path wraps its exceptions. IOExceptions from the multipart path, such as a
        // missing file, propagate unchanged.
        if (params.isMultipart()) {
            // 多媒体内容的上传使用的MultiPartBody形式
            body = buildMultipartBody(params);
        } else {
            try {
                body = buildFormBody(params);
            } catch (Exception e) {
                LogUtil.logVerbose("RequestEncryptConverter",e,"RequestParams convert RequestBody throw exception, wrapped IOException");
                // Retrofit converters may throw IOException, so codec or encryptType errors are
                // wrapped in one.
                throw new IOException(e);
            }
        }
        return body;
    }

    private RequestBody buildFormBody(RequestParams params) throws Exception {
        final Map<String,String> fields = params.getParams();
        final String plainContent = params.getContent();
        RequestBody body = null;

        // Clearing the 4 and 8 bits leaves the request mode: encryptType 9 gives 1 and 6 gives 2.
        // A value of 3, or any value with bit 16 or higher set, reaches default.
        switch (encryptType & ~0xc) {
            case 0: {
                // Mode 0 sends the fields unencrypted in RequestParams.CHARSET and does not use
                // getContent.
                FormBody.Builder builder = new FormBody.Builder(RequestParams.CHARSET);
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    builder.add(f.getKey(), f.getValue());
                }
                body = builder.build();
                break;
            }
            case 1: {
                // Mode 1 encrypts getContent and sends the raw ciphertext bytes as
                // application/octet-stream; the field map is not used.
                byte[] encrypted = this.crypto.encrypt(plainContent);
                MediaType mediaType = MediaType.parse("application/octet-stream");
                body = RequestBody.create(mediaType,encrypted);
                break;
            }
            case 2: {
                // Mode 2 sends the ciphertext string as the only form field, named content.
                String encrypted = this.crypto.encryptToString(plainContent);

                body = new FormBody.Builder(RequestParams.CHARSET)
                        .add("content", encrypted)
                        .build();
                break;
            }
            default: {
                // Reached with an unsupported mode; convert rethrows this as an IOException.
                throw new IllegalArgumentException("The encryptType of RequestParams don't assign value");
            }
        }
        return body;
    }

    private MultipartBody buildMultipartBody(RequestParams params) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Fields are added first, then single files, then file lists, each in its map's iteration
        // order.
        Set<Map.Entry<String,String>> sFields = params.getParams().entrySet();
        Set<Map.Entry<String,FileParam>> sFiles = params.getFiles().entrySet();
        Set<Map.Entry<String,List<FileParam>>> lavFiles = params.getFileLists().entrySet();

        for (Map.Entry<String,String> f : sFields) {
            builder.addFormDataPart(f.getKey(),f.getValue());
        }

        for (Map.Entry<String,FileParam> f : sFiles) {
            FileParam file = f.getValue();
            //如果文件不存在在抛出异常
            if (!file.file.exists()) {
                throw new IOException(String.format(Locale.ENGLISH,"File[%s] not exists, maybe deleted!",file.file.getAbsolutePath()));
            }
            // The part's content type comes from mimeType, and the filename sent is the
            // FileParam's declared fileName.
            builder.addFormDataPart(f.getKey(),file.fileName,RequestBody.create(MediaType.parse(file.mimeType),file.file));
        }

        for (Map.Entry<String,List<FileParam>> f : lavFiles) {
            List<FileParam> files = f.getValue();
            String key = f.getKey();

            // An empty list adds no parts.
            if (CollectionUtils.isEmpty(files)) {continue;}

            for (FileParam p : files) {
                if (!p.file.exists()) {
                    throw new IOException(String.format(Locale.ENGLISH,"File[%s] not exists, maybe deleted!",p.file.getAbsolutePath()));
                }
                // Every file in a list is added under the same key, which gives repeated parts
                // with that name.
                builder.addFormDataPart(key,p.fileName,RequestBody.create(MediaType.parse(p.mimeType),p.file));
            }
        }

        return builder.build();
    }
}
