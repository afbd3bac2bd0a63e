/*
 * Turns the module pattern from encodeContents into a BitMatrix. Each true module becomes a
 * full-height bar with the same whole-number pixel width, centred in the output with room kept for
 * the margin. Subclasses supply encodeContents and may override getDefaultMargin, and
 * appendPattern helps them fill the module array.
 */
package app.databinding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public abstract class OneDimensionalCodeWriter implements CodeWriter {

  @Override
  public  BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width,
                          int height,
                          Map<EncodeHintType,?> hints) {

    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Negative size is not allowed. Input: "
                                         + width + 'x' + height);
    }

    int sidesMargin = getDefaultMargin();
    if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
      // A MARGIN hint of any type is read through toString and parseInt, so a non-numeric value
      // throws NumberFormatException.
      sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
    }

    boolean[] code = encodeContents(contents);
    int outputWidth = Math.max(width, code.length + sidesMargin);
    // A height of 0 still yields one row.
    int outputHeight = Math.max(1, height);

    // Example: 95 modules, margin 10 and width 300 give multiple 300/105 = 2 and leftPadding
    // (300-190)/2 = 55. With width 0 the output widens to 105, with multiple 1 and padding 5.
    int multiple = outputWidth / (code.length + sidesMargin);
    int leftPadding = (outputWidth - (code.length * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    for (int inputX = 0, outputX = leftPadding; inputX < code.length; inputX++, outputX += multiple) {
      if (code[inputX]) {
        output.setRegion(outputX, 0, multiple, outputHeight);
      }
    }
    return output;
  }

  /**
   * @return a {@code boolean[]} of horizontal pixels (false = white, true = black)
   */
  public abstract boolean[] encodeContents(String contents);

  /**
   * @return the number of pixels written into {@code target}
   */
  public static int appendPattern(boolean[] target, int pos, int[] pattern, boolean startColor) {
    boolean color = startColor;
    int numAdded = 0;
    for (int len : pattern) {
      // Example: pattern {1,2,1} starting true at pos 0 writes true,false,false,true and returns
      // 4. target needs room for the sum of the pattern.
      for (int j = 0; j < len; j++) {
        target[pos] = color;
        pos += 1;
      }
      numAdded += len;
      color = !color; // flip color after each segment
    }
    return numAdded;
  }

  public int getDefaultMargin() {
    // Default is 10
    return 10;
  }

}
