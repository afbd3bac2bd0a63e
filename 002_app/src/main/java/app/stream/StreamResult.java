/*
 * Wraps a resolved URL list in an unmodifiable view, so holders of the result cannot change the
 * list.
 */
package app.stream;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class StreamResult {

    @NonNull
    public final List<String> urls;

    public StreamResult(int from, String channel, @NonNull List<String> urls) {
        this.urls = Collections.unmodifiableList(urls);
    }

}
