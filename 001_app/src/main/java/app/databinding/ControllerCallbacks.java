/*
 * Forwards video player state changes to its ChannelPlayer owner. Start, pause and stop update
 * owner.playing; start and buffering post message 5 to the owner's handler, and errors post
 * message 3.
 */
package app.databinding;

public final class ControllerCallbacks implements VideoPlayer.StateListener {


    @Override
    public void onStopped() {
        owner.playing = false;
    }

    @Override
    public void onPaused() {
        owner.playing = false;
    }

    @Override
    public void onStarted() {
        owner.playing = true;
        owner.handler.sendEmptyMessage(5);

    }

    @Override
    public void onBuffering() {
        owner.handler.sendEmptyMessage(5);
    }

    @Override
    public void onError() {
        owner.handler.sendEmptyMessage(3);
    }

    public ControllerCallbacks(ChannelPlayer owner) {
        this.owner = owner;
    }


    public final ChannelPlayer owner;
}
