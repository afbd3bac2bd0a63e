package shared;

import java.util.TimerTask;

import app.databinding.ChannelPlayer;
import app.databinding.ListItemViewModel;
import app.databinding.LiveTimer;
import com.bridafen.iptv.BR;

/**
 * Runs 3 s after the last digit key: on the main thread it plays the channel with the number
 * entered and then clears the input.
 */
public final class NumberInputTask extends TimerTask {
    public final LiveTimer keyController;

    public NumberInputTask(LiveTimer keyController) {
        this.keyController = keyController;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's own thread, so the player and the bound views are only
        // touched after hopping to the main thread.
        keyController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ListItemViewModel playState = keyController.liveState;
                ChannelPlayer.selectByNumber(keyController.player, playState.inputNumber, false, 2);
                playState.inputNumber = 0;
                playState.notifyChange(BR.inputNumber);
                playState.inputVisible = false;
                playState.notifyChange(BR.inputVisible);
                // A later digit may already have put a newer task in the field; clear it only if
                // it still holds this one.
                if (keyController.task == NumberInputTask.this) {
                    keyController.task = null;
                }
            }
        });
    }
}
