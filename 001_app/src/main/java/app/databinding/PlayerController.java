/*
 * Builds an IjkVideoView from the application context and sets its player type, renderer and
 * focus. It hooks the view's render, prepared, info, completion and error callbacks to adapters,
 * each given this controller. The public listener fields and nested interfaces describe the shapes
 * of those callbacks.
 */
package app.databinding;

import android.content.Context;
import android.view.SurfaceHolder;

import com.ralredor.player.ijkwidget.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerController {
    public final IjkVideoView videoView;
    public PreparedListener preparedListener;
    public InfoListener infoListener;
    public CompletionListener completionListener;
    public ErrorListener errorListener;
    public RenderCallback renderCallback;

    public PlayerController(Context context, int name, int type, boolean changePlayer) {
        // The view gets the application context, not the passed one.
        Context appContext = context.getApplicationContext();
        this.videoView = new IjkVideoView(appContext);
        // Maps type 1 to 0, 2 to 5 and 3 to 4; any other value gives 3.
        int intType = 3;
        if (type == 1) {
            intType = 0;
        } else if (type == 2) {
            intType = 5;
        } else if (type == 3) {
            intType = 4;
        }
        final IjkVideoView videoView = this.videoView;

        videoView.appContext = appContext.getApplicationContext();
        videoView.name = name;
        videoView.playerType = intType;
        videoView.changePlayer = changePlayer;
        videoView.playerChanged = false;
        // renderType is set along with setRender(1).
        videoView.renderType = 1;
        videoView.setRender(1);
        videoView.videoWidth = 0;
        videoView.videoHeight = 0;
        videoView.setFocusable(true);
        videoView.setFocusableInTouchMode(true);
        videoView.requestFocus();
        // Current and target states both start at 0, before any playback request.
        videoView.currentState = 0;
        videoView.targetState = 0;

        videoView.setOnRenderCallback(new RenderCallbackAdapter(this));
        videoView.setOnPreparedListener(new PreparedAdapter(this));
        videoView.setOnInfoListener(new InfoAdapter(this));
        videoView.setOnCompletionListener(new CompletionAdapter(this));
        videoView.setOnErrorListener(new ErrorAdapter(this));
    }

    public interface PreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    public interface InfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    public interface CompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    public interface ErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Adds nothing to SurfaceHolder.Callback.
     */
    public interface RenderCallback extends SurfaceHolder.Callback {

    }
}
