package app.databinding;

/**
 * The message being encoded, the codewords written so far, and the mode an encoder asks to
 * switch to (-1 for none).
 */
public final class EncoderContext {
    public final String message;
    public final StringBuilder codewords;
    public int position;
    public int newEncoding = -1;

    public EncoderContext(String message) {
        this.message = message;
        // Sized to the message length; the builder grows if more codewords are written.
        this.codewords = new StringBuilder(message.length());
    }

    public char getCurrentChar() {
        // position must stay below message.length(), or charAt throws.
        return message.charAt(position);
    }
}
