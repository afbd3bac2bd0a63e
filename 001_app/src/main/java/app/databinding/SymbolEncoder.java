package app.databinding;

/**
 * One DataMatrix encodation mode, writing from the context's position on.
 */
public interface SymbolEncoder {
    void encode(EncoderContext context);
}
