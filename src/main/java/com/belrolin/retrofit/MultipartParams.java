/*
 * Collects multipart form parts as a name-to-RequestBody map through a builder, turning plain
 * values into text bodies and files into bodies typed by their MIME type.
 */
package com.belrolin.retrofit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class MultipartParams {
    private HashMap<String, RequestBody> map = new HashMap<>();

    private MultipartParams(Builder builder) {
        // The builder's map is taken as is, not copied, so adding to the builder after build also
        // changes this instance.
        this.map = builder.map;
    }

    public HashMap<String, RequestBody> getMap() {
        return map;
    }

    public static class Builder {

        private HashMap<String, RequestBody> map = new HashMap<>();

        public Builder add(String key, Object value) {
            if (value != null && !String.valueOf(value).isEmpty()) {
                map.put(key, RetrofitUtils.getRequestBodyFromString(String.valueOf(value)));
            }
            return this;
        }

        public Builder add(String key, Object value, boolean allowEmpty) {
            // With allowEmpty true even null is sent, as String.valueOf turns it into the text
            // null.
            if (allowEmpty || (value != null && !String.valueOf(value).isEmpty())) {
                map.put(key, RetrofitUtils.getRequestBodyFromString(String.valueOf(value)));
            }
            return this;
        }


        public Builder addFile(String fieldName, File file) {
            if (file == null) {
                return this;
            }

            // The key carries a filename inside the part name: placed in a header built as
            // name="key", field photo and file a.jpg give name="photo"; filename="a.jpg". Equal
            // keys overwrite, so two files with one name in one field keep only the last.
            map.put(fieldName + "\"; filename=\"" + file.getName(),
                    RequestBody.create(MediaType.parse(RetrofitUtils.getMimeType(file)), file));

            return this;
        }

        public Builder addArrayOfFiles(String fieldName, ArrayList<File> fileArray) {
            if (fileArray == null || fileArray.size() == 0) {
                return this;
            }
            for (int i = 0; i < fileArray.size(); i++) {
                if (fileArray.get(i) != null) {
                    map.put(fieldName + "\"; filename=\"" + fileArray.get(i).getName(),
                            RequestBody.create(MediaType.parse(RetrofitUtils.getMimeType(fileArray.get(i))), fileArray.get(i)));
                }

            }
            return this;
        }

        public MultipartParams build() {
            return new MultipartParams(this);
        }
    }
}
