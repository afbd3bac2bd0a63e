package app.databinding;

/**
 * Told when a dialog has closed, however it was closed.
 */
public interface DialogDismissListener {
    /**
     * Takes no argument, so a listener cannot tell how the dialog was closed.
     */
    void onDismiss();
}
