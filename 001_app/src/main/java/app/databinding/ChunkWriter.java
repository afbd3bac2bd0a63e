package app.databinding;

/**
 * A writer for a chunk.
 */
public abstract class ChunkWriter {
  /**
   * Shared writer with no parent and zero arguments.
   */
  public static final ChunkWriter EMPTY = new SimpleChunkWriter(null, 0, 0);

  /**
   * Enclosing writer; null for a top-level chunk.
   */
  public final ChunkWriter parent;

  public ChunkWriter(final ChunkWriter parent) {
    this.parent = parent;
  }


  /**
   * Writes a particular chunk.
   */
  public abstract void write(
      ChunkSink sink,
      byte[] writeTarget);
}
