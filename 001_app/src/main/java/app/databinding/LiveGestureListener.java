/*
 * Gesture listener for the live activity. A single tap opens the settings dialog or the channel
 * menu depending on which half of the screen was touched. A vertical fling switches the channel
 * through ChannelPlayer by plus or minus one. Both gestures are ignored while
 * ChannelGroupCache.channelCount is zero or less, and the distance and speed thresholds are read
 * from dimension resources in the constructor.
 */
package app.databinding;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bridafen.iptv.main.App;
import com.bridafen.iptv.main.LiveActivity;
import com.bridafen.iptv.R;

public final class LiveGestureListener implements GestureDetector.OnGestureListener {

  public int touchSlop;
  public int velocityThreshold;

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    if (e != null && this.activity != null) {
      if (ChannelGroupCache.channelCount <= 0) {
        return false;
      } else {
        // Compares against half of the system display width, not the view width. On a
        // 1920-pixel-wide display, x above 960 opens settings, and x of 960 or less opens the
        // channel menu.
        final boolean isRight = e.getX() > Resources.getSystem().getDisplayMetrics().widthPixels / 2f;
        if (isRight) {
          activity.showSettingDialog();
        } else {
          activity.showChannelMenuDialog();
        }

        return true;
      }
    } else {
      return false;
    }
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                         float velocityY) {
    if (e1 != null && e2 != null) {
      if (ChannelGroupCache.channelCount <= 0) {
        return false;
      } else {
        // Up fling: start Y minus end Y must exceed touchSlop and vertical speed must exceed
        // velocityThreshold, both strictly. With touchSlop 100, moving from y=800 to y=600 (200)
        // qualifies.
        if (e1.getY() - e2.getY() > touchSlop && Math.abs(velocityY) > velocityThreshold) {
          //up
          controller.switchRelative(1);
          return true;
        }

        if (e2.getY() - e1.getY() > touchSlop && Math.abs(velocityY) > velocityThreshold) {
          //  down
          controller.switchRelative(-1);
          return true;
        }

        // Horizontal, short or slow flings are not consumed.
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                          float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  public LiveGestureListener(LiveActivity activity, ChannelPlayer controller) {
    this.activity = activity;
    this.controller = controller;
    // getDimension returns pixels as a float, and the cast truncates it.
    this.touchSlop = (int) App.getInstance().getResources().getDimension(R.dimen.fling_min_distance);
    this.velocityThreshold = (int) App.getInstance().getResources().getDimension(R.dimen.fling_min_velocity);

  }

  public final LiveActivity activity;
  public final ChannelPlayer controller;
}
