package app.databinding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * Renders contents as a barcode of the given size.
 */
public interface CodeWriter {
    /**
     * Returns the bars as a matrix of set bits at the requested width and height.
     */
    BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints);
}
