package app.databinding;

/**
 * Adds no members to ContinuationCore.
 */
public interface Resumable<R> extends ContinuationCore<R> {

}
