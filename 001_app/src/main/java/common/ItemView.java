package common;

/**
 * What a wheel's ViewProvider hands out: the number of items the wheel shows.
 */
public interface ItemView {
    /**
     * Read by the wheel to know how many items it holds.
     */
    int getItemCount();
}
