/*
 * Builds a MediaBrowserService subclass whose onLoadChildren wraps the framework Result in a
 * ResultHolder and hands the request to a ChildrenLoader. A static block looks up Result's private
 * mFlags field once by reflection and makes it accessible. If that field does not exist, the
 * failure is logged and flagsField stays null.
 */
package app.databinding;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;

public class MediaBrowserServiceApi26 {

    public static Field flagsField;

    static {
        try {
            flagsField = MediaBrowserService.Result.class.getDeclaredField("mFlags");
            flagsField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.w("MBSCompatApi26", e);
        }
    }

    public static Object create(Context context, ChildrenLoader loader) {
        return new ChildrenServiceImpl(context, loader);
    }

    public interface ChildrenLoader extends MediaBrowserDelegate {
        void loadChildren(String parentId, ResultHolder result, Bundle options);
    }

    public static class ResultHolder {
        public MediaBrowserService.Result result;

        public ResultHolder(MediaBrowserService.Result result) {
            this.result = result;
        }
    }

    public static class ChildrenServiceImpl extends MediaRootService {
        public ChildrenServiceImpl(Context context, ChildrenLoader loader) {
            super(context, loader);
        }

        @Override
        public void onLoadChildren(String parentId, MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result, Bundle options) {
            // ensureClassLoader sets the options bundle's class loader, when the bundle is not
            // null, before the loader reads values from it.
            MediaSessionCompat.ensureClassLoader(options);
            ((ChildrenLoader) delegate).loadChildren(parentId, new ResultHolder(result), options);
        }
    }
}
