/*
 * Serves media browser connections on a given base context by forwarding root and child requests
 * to a MediaBrowserDelegate, converting platform types to the delegate's types and back.
 */
package app.databinding;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

/**
 * 与媒体浏览器进行连接的服务入口
 */
public class MediaRootService extends MediaBrowserService {
    public final MediaBrowserDelegate delegate;

    public MediaRootService(Context base, MediaBrowserDelegate del) {
        attachBaseContext(base);
        delegate = del;
    }

    @Override
    public BrowserRoot onGetRoot(String parentId, int clientUid, Bundle rootHints) {
        MediaSessionCompat.ensureClassLoader(rootHints);
        // The delegate receives a copy of the hints, so changes it makes do not reach the caller's
        // bundle.
        BrowserRootInfo rootInfo = delegate.getRoot(parentId, clientUid, rootHints == null ? null : new Bundle(rootHints));
        // A null root from the delegate becomes a null BrowserRoot, which the platform treats as
        // refusing the connection.
        return rootInfo == null ? null : new BrowserRoot(rootInfo.rootId, rootInfo.extras);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
        // ResultAdapter wraps the platform result so the delegate can deliver children later.
        delegate.loadChildren(parentId, new ResultAdapter<>(result));
    }
}
