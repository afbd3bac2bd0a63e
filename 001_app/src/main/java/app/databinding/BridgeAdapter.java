/*
 * Shows an ObjectListAdapter in a RecyclerView. The count and items come from adapter, and the
 * views are created and filled by adapter.presenter. Each holder event is passed on to dataBinder
 * whenever one is set. dataObserver relays the source's insert and remove notices once it is
 * registered with that source.
 */
package app.databinding;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that shows the items of an ObjectListAdapter through its RecyclerAdapter and
 * tells dataBinder about each row holder's life.
 */
public abstract class BridgeAdapter extends RecyclerView.Adapter<RowItemPresenter.ViewHolder> implements RowItemPresenter {
    public ObjectListAdapter adapter;
    public RowItemPresenter.Presenter dataBinder;
    /**
     * Set on the first holder created, so onBindPresenter runs once per instance, with that first
     * holder's view type.
     */
    private boolean presenterBound;

    /**
     * Passes the item source's changes on to the RecyclerView.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    };

    @Override
    public int getItemCount() {
        // With no source set there are zero items, so RecyclerView requests no holders.
        return adapter != null ? adapter.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reached only when getItemCount is nonzero, which requires adapter to be set.
        RecyclerAdapter presenter = adapter.presenter;
        if (!presenterBound && dataBinder != null) {
            presenterBound = true;
            dataBinder.onBindPresenter(presenter, viewType);
        }
        ViewHolder holder = new ViewHolder(presenter, presenter.onCreateViewHolder(parent));
        if (dataBinder != null) {
            dataBinder.onViewHolderCreated(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item stays on the holder so that dataBinder's callbacks can read it until recycling
        // clears it.
        holder.item = adapter.get(position);
        holder.presenter.bind(holder.content, holder.item);
        if (dataBinder != null) {
            dataBinder.onBindViewHolder(holder);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // The presenter is recycled first and dataBinder is told next, while holder.item still
        // holds the item; the item is cleared last.
        holder.presenter.recycle(holder.content);
        if (dataBinder != null) {
            dataBinder.onUnbindViewHolder(holder);
        }
        holder.item = null;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        if (dataBinder != null) {
            dataBinder.onViewAttached(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        if (dataBinder != null) {
            dataBinder.onViewDetached(holder);
        }
    }
}
