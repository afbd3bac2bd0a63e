package app.databinding;

/**
 * Error correction levels and their format bits.
 */
public enum ErrorCorrectionLevel {

  /**
   * Bits do not follow declaration order, so use bits, not ordinal().
   */
  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  public final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

}
