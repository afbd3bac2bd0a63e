package app.databinding;

import android.service.media.MediaBrowserService;

/**
 * The platform Result a MediaBrowserDelegate sends its answer through.
 */
public final class ResultAdapter<T> {
    public final MediaBrowserService.Result<T> result;

    /**
     * The platform allows only one sendResult call on result.
     */
    public ResultAdapter(MediaBrowserService.Result<T> result) {
        this.result = result;
    }
}
