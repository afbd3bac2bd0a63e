/*
 * Blends two path data arrays linearly by fraction, writing the blended values into one cached
 * node array that is reused across calls.
 */
package app.databinding;

import android.animation.TypeEvaluator;

import androidx.core.graphics.PathParser;
import androidx.core.graphics.PathParser.PathDataNode;

public class PathDataEvaluator implements TypeEvaluator<PathDataNode[]> {
    public PathDataNode[] cachedPathData;

    @Override
    public PathDataNode[] evaluate(float fraction, PathDataNode[] startPathData, PathDataNode[] endPathData) {
        if (!PathParser.canMorph(startPathData, endPathData)) {
            throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
        }

        // The cache is copied anew only when its structure no longer matches the start path, so
        // callers get the same array back each time and must not keep it.
        if (!PathParser.canMorph(cachedPathData, startPathData)) {
            cachedPathData = PathParser.deepCopyNodes(startPathData);
        }

        for (int i = 0; i < startPathData.length; i += 1) {
            PathDataNode cachedSeg = cachedPathData[i];
            PathDataNode startSeg = startPathData[i];
            PathDataNode endSeg = endPathData[i];
            cachedSeg.mType = startSeg.mType;
            for (int j = 0; j < startSeg.mParams.length; j += 1) {
                // For example, with fraction 0.25, start 0 and end 8, the result is 0 × 0.75 + 8 ×
                // 0.25 = 2.
                cachedSeg.mParams[j] = startSeg.mParams[j] * (1 - fraction) + endSeg.mParams[j] * fraction;
            }
        }

        return cachedPathData;
    }
}
