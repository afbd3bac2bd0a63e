package app.databinding;

import android.os.Bundle;

/**
 * The root a media browser gets: its id and extras.
 */
public final class BrowserRootInfo {
    public final String rootId;
    /**
     * The same Bundle that was passed in; later changes to it show here.
     */
    public final Bundle extras;

    public BrowserRootInfo(String rootId, Bundle extras) {
        this.rootId = rootId;
        this.extras = extras;
    }
}
