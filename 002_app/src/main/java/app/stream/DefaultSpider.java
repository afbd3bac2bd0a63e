/*
 * A Spider that does no parsing and returns the given URL unchanged as the result.
 */
package app.stream;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DefaultSpider implements Spider {

    @Nullable
    @Override
    public String parse(@NonNull Context context, @NonNull String url) {
        return url;
    }

}
