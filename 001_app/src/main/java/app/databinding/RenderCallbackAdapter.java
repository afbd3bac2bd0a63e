/*
 * Forwards each surface lifecycle event to the render callback the controller holds at that
 * moment, reading the field on every call so a callback swapped in later still gets events; with
 * none set, the event is dropped.
 */
package app.databinding;

import android.view.SurfaceHolder;

/**
 * Hands the video view's surface events to the controller's render callback of the moment.
 */
public final class RenderCallbackAdapter implements SurfaceHolder.Callback {
    public final PlayerController controller;

    public RenderCallbackAdapter(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Read into a local once so the null check and the call see the same callback even if the
        // field changes in between.
        PlayerController.RenderCallback callback = controller.renderCallback;
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        PlayerController.RenderCallback callback = controller.renderCallback;
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        PlayerController.RenderCallback callback = controller.renderCallback;
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}
