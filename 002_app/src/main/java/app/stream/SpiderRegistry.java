/*
 * Finds a Spider for a URL by lazily creating and caching a DefaultSpider for http or https URLs,
 * and returns null for any other URL.
 */
package app.stream;

import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class SpiderRegistry {

    public static final Map<String, Spider> spiders = new HashMap<>();

    @Nullable
    public static Spider getSpider(@NonNull String url) {
        Spider spider = null;
        if (URLUtil.isNetworkUrl(url)) {
            String type = DefaultSpider.class.getName();
            spider = spiders.get(type);
            if (spider == null) {
                try {
                    // A creation failure is logged and yields null instead of throwing.
                    spider = DefaultSpider.class.newInstance();
                    spiders.put(type, spider);
                } catch (Throwable e) {
                    Logger.log("xj_helper", "getSpider", e);
                }
            }
        }
        return spider;
    }

}
