package app.databinding;

/**
 * Where ChunkWriters write their chunks.
 */
public interface ChunkSink {
}
