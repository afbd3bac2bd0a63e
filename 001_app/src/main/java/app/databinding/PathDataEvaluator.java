package app.databinding;

import android.animation.TypeEvaluator;

/**
 * Evaluator for morphing between two path arrays that have matching segments.
 */
public class PathDataEvaluator implements TypeEvaluator<PathSegment[]> {
    public PathSegment[] cachedPathData;

    @Override
    public PathSegment[] evaluate(float fraction, PathSegment[] startPathData, PathSegment[] endPathData) {
        // Start and end must be morphable. Each parameter is mixed index by index, so mismatched
        // shapes cannot be blended.
        if (!PathDataUtils.canMorph(startPathData, endPathData)) {
            throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
        }

        // The output array is reused across frames and only copied again when its shape stops
        // matching the start path. Callers therefore receive the same instance each frame.
        if (!PathDataUtils.canMorph(cachedPathData, startPathData)) {
            cachedPathData = PathDataUtils.deepCopy(startPathData);
        }

        for (int i = 0; i < startPathData.length; i += 1) {
            PathSegment cachedSeg = cachedPathData[i];
            PathSegment startSeg = startPathData[i];
            PathSegment endSeg = endPathData[i];
            cachedSeg.type = startSeg.type;
            for (int j = 0; j < startSeg.params.length; j += 1) {
                // Linear blend. With start 10, end 20 and fraction 0.25, the result is 12.5.
                cachedSeg.params[j] = startSeg.params[j] * (1 - fraction) + endSeg.params[j] * fraction;
            }
        }

        return cachedPathData;
    }
}
