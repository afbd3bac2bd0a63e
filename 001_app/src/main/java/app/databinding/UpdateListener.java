package app.databinding;

import common.UpdateInfo;

/**
 * Receives the result of an update check, or the error that ended it.
 */
public interface UpdateListener {
    /**
     * Called with the info the update check produced.
     */
    void onResult(UpdateInfo versionInfo);

    /**
     * Called with the throwable that ended the check.
     */
    void onError(Throwable throwable);
}
