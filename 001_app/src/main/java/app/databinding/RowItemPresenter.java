package app.databinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row contract of a BridgeAdapter: the holder each row gets and the listener told about each
 * holder's life. BridgeAdapter implements it, so BridgeAdapter.ViewHolder is this ViewHolder.
 */
public interface RowItemPresenter {

    abstract class Presenter {

        /**
         * Called once, when the adapter first uses the row presenter.
         */
        public abstract void onBindPresenter(RecyclerAdapter presenter, int position);

        public abstract void onViewHolderCreated(ViewHolder viewHolder);

        public abstract void onBindViewHolder(ViewHolder viewHolder);

        public abstract void onUnbindViewHolder(ViewHolder viewHolder);

        public abstract void onViewAttached(ViewHolder viewHolder);

        public abstract void onViewDetached(ViewHolder viewHolder);
    }

    /**
     * One row: the presenter's holder as content, and the item bound to it (null while unbound).
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same presenter binds and recycles content.
         */
        public final RecyclerAdapter presenter;
        public final RecyclerAdapter.ItemHolder content;
        public Object item;

        public ViewHolder(RecyclerAdapter presenter, RecyclerAdapter.ItemHolder content) {
            // The row's view is the content's view, so RecyclerView recycles the presenter's own
            // view.
            super(content.view);
            this.presenter = presenter;
            this.content = content;
        }
    }
}
