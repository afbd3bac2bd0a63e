/*
 * Binds activity_live's views to a play-state object and a channel controller. Each setter and
 * each field-change callback sets a bit in dirtyFlags and asks for a rebind. executeBindings then
 * takes and clears those bits under the lock and updates only the views whose mask contains a set
 * bit. Only the play state is registered as an observable, in slot 0, so the controller is seen to
 * change only through its setter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bridafen.iptv.BR;
import com.bridafen.iptv.R;
import com.bridafen.iptv.channel.Channel;
import com.bridafen.iptv.ui.PlayBillView;
import com.bridafen.iptv.ui.PlayLoadingView;
import com.bridafen.iptv.ui.StreamInvalidView;

/**
 * Binding of activity_live: the video container and the play-state views over it. The play state is
 * observed, so each of its property changes redraws the views that read that property.
 */
public class ActivityLiveBinding extends ViewDataBinding {

    /**
     * Maps each view id to its index in the array that mapBindings fills. Index 0 holds the root,
     * which the constructor reads as bindings[0].
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.flVideoView, 1);
        sViewsWithIds.put(R.id.viewDataLoading, 2);
        sViewsWithIds.put(R.id.viewPlayLoading, 3);
        sViewsWithIds.put(R.id.viewStreamInvalid, 4);
        sViewsWithIds.put(R.id.viewPlayBill, 5);
        sViewsWithIds.put(R.id.tvInputNumber, 6);
    }

    public final FrameLayout flVideoView;
    public final com.bridafen.tvcore.ui.PlayLoadingView viewDataLoading;
    public final PlayLoadingView viewPlayLoading;
    public final StreamInvalidView viewStreamInvalid;
    public final PlayBillView viewPlayBill;
    public final TextView tvInputNumber;
    protected ListItemViewModel mPlayState;
    protected ChannelPlayer mChannelController;
    /**
     * 0x1 play state (set or all of it changed), 0x2 controller, 0x4 focused, 0x8 selected index,
     * 0x10 visible, 0x20 input number, 0x40 input visible, 0x80 everything (initial bind).
     */
    public long dirtyFlags = -1L;

    public ActivityLiveBinding(DataBindingComponent component, View root) {
        // The array size is 7: the root at index 0 plus the six id'd views at indexes 1 to 6.
        this(component, root, mapBindings(component, root, 7, null, sViewsWithIds));
    }

    private ActivityLiveBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, which setPlayState uses as local field 0.
        super(component, root, 1);
        this.flVideoView = (FrameLayout) bindings[1];
        this.viewDataLoading = (com.bridafen.tvcore.ui.PlayLoadingView) bindings[2];
        this.viewPlayLoading = (PlayLoadingView) bindings[3];
        this.viewStreamInvalid = (StreamInvalidView) bindings[4];
        this.viewPlayBill = (PlayBillView) bindings[5];
        this.tvInputNumber = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 0x80, which every mask in executeBindings contains, so the first pass
        // runs all six updates.
        invalidateAll();
    }

    public ListItemViewModel getPlayState() {
        return mPlayState;
    }

    public void setPlayState(ListItemViewModel playState) {
        // Moves the slot-0 registration to the new state, so that state's property changes come
        // back through onFieldChange.
        updateRegistration(0, playState);
        this.mPlayState = playState;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.playState);
        super.requestRebind();
    }

    public ChannelPlayer getChannelController() {
        return mChannelController;
    }

    public void setChannelController(ChannelPlayer channelController) {
        // The controller is not registered, so only this setter marks bit 0x2.
        this.mChannelController = channelController;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.channelController);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs: 0x80 alone is enough to redraw every view.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Starts true because dirtyFlags begins at -1, and it stays true until executeBindings
            // clears the flags.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.playState == variableId) {
            setPlayState((ListItemViewModel) variable);
        } else if (BR.channelController == variableId) {
            setChannelController((ChannelPlayer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the play state is registered, as local field 0, so other ids are not handled.
        if (localFieldId != 0) {
            return false;
        }
        long flag;
        // BR._all means the whole object changed, so it gets 0x1, the same bit as replacing the
        // state, and every mask includes that bit.
        if (fieldId == BR._all) {
            flag = 0x1L;
        } else if (fieldId == BR.focused) {
            flag = 0x4L;
        } else if (fieldId == BR.selectedIndex) {
            flag = 0x8L;
        } else if (fieldId == BR.visible) {
            flag = 0x10L;
        } else if (fieldId == BR.inputNumber) {
            flag = 0x20L;
        } else if (fieldId == BR.inputVisible) {
            flag = 0x40L;
        } else {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= flag;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // Copying and clearing the flags under one lock means a change that arrives during the
            // update sets fresh bits for the next pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        ListItemViewModel state = mPlayState;
        ChannelPlayer controller = mChannelController;
        // The controller is null until channels load; its current channel is set before the
        // handler's messages change the play state, so it is current when read here.
        Channel channel = controller == null ? null : controller.currentChannel;
        boolean focused = state != null && state.focused;
        int selectedIndex = state == null ? 0 : state.selectedIndex;
        // 0x87 is initial, state, controller and focused. A focus change sets 0x4, and 0x4 & 0x87
        // is nonzero, so the play bill redraws, while 0x4 & 0x8b is 0, so the loading view is left
        // alone.
        if ((flags & 0x87L) != 0L) {
            PlayBillView.setChannelInfo(viewPlayBill, focused, channel);
        }
        // 0x8b is initial, selected index, controller and state.
        if ((flags & 0x8bL) != 0L) {
            PlayLoadingView.setLoadingState(viewPlayLoading, selectedIndex, channel);
        }
        // 0x89 is initial, selected index and state, so a controller change alone skips this view.
        if ((flags & 0x89L) != 0L) {
            // The text is set together with state 3, so it is read with the selected index.
            StreamInvalidView.setInvalidInfo(viewStreamInvalid, selectedIndex, state == null ? 0 : state.emptyText);
        }
        // 0x91 is initial, visible and state; a null state hides the view.
        if ((flags & 0x91L) != 0L) {
            viewDataLoading.setVisibility(state != null && state.visible ? View.VISIBLE : View.GONE);
        }
        // 0xa1 is initial, input number and state; a null state passes null text.
        if ((flags & 0xa1L) != 0L) {
            IoUtils.setText(tvInputNumber, state == null ? null : String.valueOf(state.inputNumber));
        }
        // 0xc1 is initial, input visible and state; a null state hides the number.
        if ((flags & 0xc1L) != 0L) {
            tvInputNumber.setVisibility(state != null && state.inputVisible ? View.VISIBLE : View.GONE);
        }
    }
}
