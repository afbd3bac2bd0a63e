package app.databinding;

/**
 * A class implementing this interface can be cancelled.
 */
public interface Cancellable {

    /**
     * Cancels the work this object stands for.
     */
    void cancel();

}
