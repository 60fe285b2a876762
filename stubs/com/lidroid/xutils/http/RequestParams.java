// Small replacement for xUtils 2: the body parameters of a request; a form, or multipart when a file was added.
package com.lidroid.xutils.http;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    private final FormBody.Builder form = new FormBody.Builder();
    private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasFile;

    public void addBodyParameter(String name, String value) {
        // xUtils sends a null value as an empty one
        value = value == null ? "" : value;
        form.add(name, value);
        multipart.addFormDataPart(name, value);
    }

    public void addBodyParameter(String name, File file) {
        hasFile = true;
        multipart.addFormDataPart(name, file.getName(),
                RequestBody.create(MediaType.get("application/octet-stream"), file));
    }

    public RequestBody body() {
        return hasFile ? multipart.build() : form.build();
    }
}
