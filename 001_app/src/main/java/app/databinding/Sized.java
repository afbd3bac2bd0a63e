package app.databinding;

/**
 * Something that reports a size.
 */
public interface Sized {

    /**
     * @return the size
     */
    int size();

}
