package app.databinding;

/**
 * A chunk writer that only carries its two arguments and writes nothing itself.
 */
public final class SimpleChunkWriter extends ChunkWriter {
    public final int first;
    public final int second;

    public SimpleChunkWriter(ChunkWriter parent, int first, int second) {
        super(parent);
        this.first = first;
        this.second = second;
    }

    /**
     * Leaves both sink and writeTarget untouched.
     */
    @Override
    public void write(ChunkSink sink, byte[] writeTarget) {
    }
}
