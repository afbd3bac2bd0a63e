package app.databinding;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item source of a BridgeAdapter: the items, the RecyclerAdapter that shows them, and the observers
 * told about inserted and removed ranges.
 */
public abstract class ObjectListAdapter {
    public final DataObservable observable = new DataObservable();
    public final RecyclerAdapter presenter;

    public ObjectListAdapter(RecyclerAdapter presenter) {
        this.presenter = presenter;
    }

    public abstract int size();

    public abstract Object get(int position);

    public static final class DataObservable extends Observable<RecyclerView.AdapterDataObserver> {

        public void notifyItemRangeInserted(int start, int count) {
            // Observers are called from last to first, so one that unregisters itself during its
            // call does not make the loop skip another.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(start, count);
            }
        }

        public void notifyItemRangeRemoved(int start, int count) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(start, count);
            }
        }
    }
}
