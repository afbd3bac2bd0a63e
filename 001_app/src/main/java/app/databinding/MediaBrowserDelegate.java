package app.databinding;

import android.media.browse.MediaBrowser;
import android.os.Bundle;

import java.util.List;

/**
 * What MediaRootService asks for a browser: the root it may see (null refuses it) and the children
 * of a node.
 */
public interface MediaBrowserDelegate {
    /**
     * Called for each browser that connects; clientPackageName and clientUid name the app that
     * asks.
     */
    BrowserRootInfo getRoot(String clientPackageName, int clientUid, Bundle rootHints);

    void loadChildren(String parentId, ResultAdapter<List<MediaBrowser.MediaItem>> result);
}
