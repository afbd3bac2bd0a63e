package app.databinding;

import android.content.Context;

import com.google.gson.JsonParser;

import java.util.Map;

/**
 * An APK update check as UpdateManager runs it: the URL to ask, its headers, the parser of the
 * answer, and whether the offered APK downloads as soon as the answer arrives.
 */
public final class ApkUpdateRequest {
    public final Context context;
    public final String checkUpdateUrl;
    public final Map<String, String> headers;
    public final JsonParser jsonParser;
    public final boolean autoDownload;

    /**
     * Copies the builder's fields; headers is the same map object, not a copy.
     */
    public ApkUpdateRequest(Builder builder) {
        this.context = builder.context;
        this.checkUpdateUrl = builder.checkUpdateUrl;
        this.headers = builder.headers;
        this.jsonParser = builder.jsonParser;
        this.autoDownload = builder.autoDownload;
    }

    public static final class Builder {
        public final Context context;
        /**
         * Null until set; build() does not check it.
         */
        public String checkUpdateUrl;
        public Map<String, String> headers;
        public JsonParser jsonParser;
        /**
         * On by default: the offered APK downloads as soon as the check answers.
         */
        public boolean autoDownload = true;

        public Builder(Context context) {
            this.context = context;
        }

        public ApkUpdateRequest build() {
            return new ApkUpdateRequest(this);
        }
    }
}
