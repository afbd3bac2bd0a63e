/*
 * Wires each bound row item view with touch, click, long-click, focus and D-pad key listeners that
 * forward the holder's parent, position, content and item to whichever external listeners are set.
 * onBindViewHolder records the holder in viewHolders and installs the listeners, and
 * onUnbindViewHolder puts back the focus listener the view had before binding and drops the
 * holder. Focus changes pass through a FocusChainListener, so an earlier focus listener still runs
 * after this class's handling. Key handling moves focus inside the parent RecyclerView itself and
 * hands the direction to navigationListener when no neighbor can take focus, while lastKeyTime and
 * keyRepeatInterval throttle key downs.
 */
package app.databinding

import android.os.SystemClock
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnFocusChangeListener
import android.view.View.OnKeyListener
import android.view.View.OnLongClickListener
import android.view.View.OnTouchListener
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class RowItemBinder : RowItemPresenter.Presenter {

    var longClickListener: OnItemLongClickListener? = null

    var clickListener: ItemClickListener? = null

    var tapListener: ItemClickListener? = null

    var navigationListener: OnItemClickListener? = null

    var focusListener: ItemFocusListener? = null

    /**
     * Minimum milliseconds between accepted key downs; with the default 0 nothing is throttled,
     * because the uptime delta is never negative.
     */
    var keyRepeatInterval: Int = 0

    /**
     * Holds the currently bound holders: added in onBindViewHolder, removed in onUnbindViewHolder.
     */
    @JvmField
    val viewHolders: MutableList<RowItemPresenter.ViewHolder> = ArrayList()

    /**
     * Read only at bind time, so a change affects only views bound afterwards.
     */
    var focusable: Boolean = true

    /**
     * Uptime in ms of the last accepted key down, shared by all bound views; -1 means none yet and
     * skips the throttle check.
     */
    var lastKeyTime: Long = -1L

    constructor(first: Int, second: Int) : super()

    override fun onBindPresenter(presenter: RecyclerAdapter, position: Int) {
    }

    /**
     * Unwraps only when the current focus listener is a FocusChainListener, so a listener set by
     * other code after binding is left in place.
     */
    override fun onUnbindViewHolder(viewHolder: RowItemPresenter.ViewHolder) {
        val view = viewHolder.content.view
        val onFocusChangeListener = view.onFocusChangeListener
        if (onFocusChangeListener is FocusChainListener) {
            view.onFocusChangeListener = onFocusChangeListener.delegate
        }
        viewHolders.remove(viewHolder)
    }

    override fun onViewAttached(viewHolder: RowItemPresenter.ViewHolder) {
    }

    override fun onViewDetached(viewHolder: RowItemPresenter.ViewHolder) {
    }

    override fun onViewHolderCreated(viewHolder: RowItemPresenter.ViewHolder) {
    }

    override fun onBindViewHolder(viewHolder: RowItemPresenter.ViewHolder) {
        viewHolders.add(viewHolder)
        val view = viewHolder.content.view
        view.isClickable = true
        view.isFocusable = focusable
        view.isFocusableInTouchMode = focusable
        view.setOnTouchListener(object : OnTouchListener {

            private var downX = 0f

            private var downY = 0f

            // An up within 50 px of the down on both axes counts as a tap, e.g. down (100,100) and
            // up (130,140) is a tap, up (160,100) is not; returning false lets click and
            // long-click detection still see the event.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX()
                    downY = event.getY()
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    val dxDown = abs(downX - event.getX())
                    val dyDown = abs(downY - event.getY())
                    if (dxDown < 50 && dyDown < 50) {
                        tapListener?.let { listener ->
                            val parent = viewHolder?.let { if (it.itemView.getParent() != null) it.itemView.getParent() as View else null }
                            // The parent is the item view's parent, or null when the view is
                            // detached.
                            listener.onItemClick(parent, viewHolder.position, viewHolder.content, viewHolder.item)
                        }
                    }
                }
                return false
            }
        })
        view.setOnLongClickListener(object : OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                // The listener's result decides whether the long press is consumed; with no
                // listener it is not.
                return longClickListener?.let { listener ->
                    val parent = viewHolder?.let { if (it.itemView.getParent() != null) it.itemView.getParent() as View else null }
                    listener.onItemLongClick(parent, viewHolder.position, viewHolder.content, viewHolder.item)
                } ?: false
            }
        })
        view.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                clickListener?.let { listener ->
                    val parent = viewHolder?.let { if (it.itemView.getParent() != null) it.itemView.getParent() as View else null }
                    listener.onItemClick(parent, viewHolder.position, viewHolder.content, viewHolder.item)
                }
            }
        })
        // Captures the view's existing focus listener as the delegate, which onUnbindViewHolder
        // later restores.
        view.setOnFocusChangeListener(object : FocusChainListener(view.onFocusChangeListener) {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    // Losing focus does not clear selection here; key navigation clears it on the
                    // view it leaves.
                    v.setSelected(true)
                }
                focusListener?.let { listener ->
                    val parent = viewHolder?.let { if (it.itemView.getParent() != null) it.itemView.getParent() as View else null }
                    listener.onItemFocus(parent, viewHolder.position, viewHolder.content, viewHolder.item, hasFocus)
                }
                // The wrapped listener runs after this class's own handling.
                super.onFocusChange(v, hasFocus)
            }
        })
        view.setOnKeyListener(object : OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // 距上次按键间隔过短时直接消费该事件
                if (event.getAction() == KeyEvent.ACTION_DOWN && lastKeyTime > 0) {
                    val delta = SystemClock.uptimeMillis() - lastKeyTime
                    if (delta < keyRepeatInterval) {
                        // Swallows any key, D-pad or not, without updating lastKeyTime, so the
                        // window counts from the last accepted press; e.g. interval 200, last
                        // 1000, now 1150 gives delta 150 and the key is dropped.
                        return true
                    }
                }
                val position = viewHolder.position
                // Requires the item view to sit directly in a RecyclerView, otherwise the cast
                // throws.
                val parent = v.getParent() as RecyclerView
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Every accepted key down, D-pad or not, restarts the throttle window.
                    lastKeyTime = SystemClock.uptimeMillis()
                    val focusDirection: Int
                    val direction: Int
                    // Direction codes sent to navigationListener are left 0, up 1, right 2, down
                    // 3; other keys get -1 and are not consumed.
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            focusDirection = View.FOCUS_LEFT
                            direction = 0
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            focusDirection = View.FOCUS_UP
                            direction = 1
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            focusDirection = View.FOCUS_RIGHT
                            direction = 2
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            focusDirection = View.FOCUS_DOWN
                            direction = 3
                        }
                        else -> {
                            focusDirection = -1
                            direction = -1
                        }
                    }
                    if (direction != -1) {
                        val finder = FocusFinder.getInstance()
                        // Searches only within the parent RecyclerView, so a target outside the
                        // list is never found here.
                        val nextFocus = finder.findNextFocus(parent, v, focusDirection)
                        // The neighbor must also be focusable in touch mode, so items bound with
                        // focusable false count as no neighbor.
                        if (nextFocus != null && nextFocus.isFocusable() && nextFocus.isFocusableInTouchMode()) {
                            nextFocus.requestFocus()
                            nextFocus.setSelected(true)
                            v.setSelected(false)
                        } else {
                            // 边界导航，委托外部处理
                            if (parent.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                // Edge moves are reported only while the list is idle; presses
                                // during a scroll are consumed without a callback.
                                navigationListener?.let { nav ->
                                    val itemView = viewHolder?.let { if (it.itemView.getParent() != null) it.itemView.getParent() as View else null }
                                    nav.onItemClick(itemView, viewHolder.content, direction)
                                }
                            }
                        }
                        // D-pad presses are consumed whether or not focus moved, so the default
                        // focus search does not run.
                        return true
                    }
                }
                return false
            }
        })
    }

    /**
     * Forwards focus changes to the listener captured at construction; subclasses call super to
     * keep the chain going.
     */
    open class FocusChainListener(delegate: OnFocusChangeListener?) : OnFocusChangeListener {

        val delegate: OnFocusChangeListener?

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            delegate?.onFocusChange(v, hasFocus)
        }

        init {
            this.delegate = delegate
        }
    }
}
