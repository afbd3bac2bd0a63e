/*
 * Callback type exposing a MediaBrowserService Result and receiving a result object.
 */
package app.databinding;

import android.service.media.MediaBrowserService.Result;

public interface ResultCallback<T> {
    Result getResult();
    void onResult(Object req);
}
