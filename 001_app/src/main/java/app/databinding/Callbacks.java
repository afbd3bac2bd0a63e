/*
 * Declares an empty Listener marker and a StatusListener that receives its source and a status
 * string.
 */
package app.databinding;

public interface Callbacks {
    interface Listener {
    }

    interface StatusListener {
        void onStatus(Callbacks source, final String status);
    }

}
