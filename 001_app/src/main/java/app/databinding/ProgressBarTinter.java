/*
 * Rebuilds a ProgressBar's indeterminate and progress drawables from XML attributes so that bitmap
 * images are drawn as tiled, rounded shapes. applyAttributes reads both drawables, rebuilds each
 * frame of an animated indeterminate drawable, and hands the results to the bar. tintDrawable
 * recurses through wrapped and layered drawables and converts bitmaps, clipping them horizontally
 * when they are progress layers. The first bitmap seen is kept in cachedBitmap.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.WrappedDrawable;

public class ProgressBarTinter {
  /**
   * Attribute order fixes the indexes read below: 0 is the indeterminate drawable, 1 the progress
   * drawable.
   */
  public static final int[] ATTRS = {
      android.R.attr.indeterminateDrawable,
      android.R.attr.progressDrawable
  };
  public final ProgressBar progressBar;
  public Bitmap cachedBitmap;

  public ProgressBarTinter(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
    TintTypedArray attributes =
        TintTypedArray.obtainStyledAttributes(progressBar.getContext(), attrs, ATTRS, defStyleAttr, 0);
    Drawable indeterminateDrawable = attributes.getDrawable(0);
    if (indeterminateDrawable != null) {
      // Tint all frames of AnimationDrawable
      if (indeterminateDrawable instanceof AnimationDrawable) {
        AnimationDrawable frames = (AnimationDrawable) indeterminateDrawable;

        int count = frames.getNumberOfFrames();
        // A new AnimationDrawable holds the converted frames, keeping the one-shot flag and each
        // frame's duration.
        AnimationDrawable tintedFrames = new AnimationDrawable();
        tintedFrames.setOneShot(frames.isOneShot());

        for (int i = 0; i < count; i++) {
          Drawable frame = tintDrawable(frames.getFrame(i), true);
          // Level 10000 is the maximum, so a clipped frame shows its full width.
          frame.setLevel(10000);
          tintedFrames.addFrame(frame, frames.getDuration(i));
        }

        tintedFrames.setLevel(10000);
        indeterminateDrawable = tintedFrames;
      }

      // Indeterminate mode
      progressBar.setIndeterminateDrawable(indeterminateDrawable);
    }

    Drawable progressDrawable = attributes.getDrawable(1);
    if (progressDrawable != null) {
      // Progress mode
      progressBar.setProgressDrawable(tintDrawable(progressDrawable, false));
    }

    attributes.getWrappedTypeArray().recycle();
  }

  public final Drawable tintDrawable(Drawable drawable, boolean tileify) {
    if (drawable instanceof WrappedDrawable) {
      WrappedDrawable wrapper = (WrappedDrawable) drawable;
      Drawable wrappedDrawable = wrapper.getWrappedDrawable();
      if (wrappedDrawable != null) {
        // The wrapped drawable is replaced in place, and the wrapper itself is returned at the
        // end.
        wrapper.setWrappedDrawable(tintDrawable(wrappedDrawable, tileify));
      }
    } else if (drawable instanceof LayerDrawable) {
      LayerDrawable layerDrawable = (LayerDrawable) drawable;
      final int N = layerDrawable.getNumberOfLayers();
      Drawable[] outDrawables = new Drawable[N];

      for (int i = 0; i < N; i++) {
        int id = layerDrawable.getId(i);
        // Only layers with the progress or secondaryProgress id are clipped, so a background layer
        // stays whole as progress changes.
        outDrawables[i] = tintDrawable(layerDrawable.getDrawable(i),
            (id == android.R.id.progress || id == android.R.id.secondaryProgress));
      }

      LayerDrawable newLayerDrawable = new LayerDrawable(outDrawables);
      // Ids are copied to the new LayerDrawable so the progress layers can still be found by id.
      for (int i = 0; i < N; i++) {
        newLayerDrawable.setId(i, layerDrawable.getId(i));
      }

      return newLayerDrawable;
    } else if (drawable instanceof BitmapDrawable) {
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

      final Bitmap tileBitmap = bitmapDrawable.getBitmap();

      // Only the first bitmap is kept; later bitmaps do not replace it.
      if (cachedBitmap == null) {
        cachedBitmap = tileBitmap;
      }

      Drawable shapeDrawable = new ShapeDrawable(
          new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, null, null));

      // Repeats horizontally and stretches edge pixels vertically; the original paint's color
      // filter carries over.
      BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
      ((ShapeDrawable) shapeDrawable).getPaint().setShader(bitmapShader);
      ((ShapeDrawable) shapeDrawable).getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
      return (tileify ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shapeDrawable);
    }

    // Other drawable types are returned unchanged.
    return drawable;
  }
}
