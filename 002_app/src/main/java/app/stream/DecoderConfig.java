/*
 * Holds the persisted default decoder and the device flags in one key-value store, shared through
 * a single instance.
 */
package app.stream;

public class DecoderConfig {

    public static final DecoderConfig instance = new DecoderConfig();

    public final KeyValueStore store = new KeyValueStore("decoder_config");

    ///////////////////////////////////////////////////////////

    // 0:系统解码 1:IJK硬解 2:IJK软解，其他值按系统解码处理
    public int getDecoderType() {
        int defaultDecoder = store.kv.decodeInt("defaultDecoder", 0);
        // A stored 5 or -1 comes back as 0.
        if (!(defaultDecoder == 0 || defaultDecoder == 1 || defaultDecoder == 2)) {
            defaultDecoder = 0;
        }
        return defaultDecoder;
    }

}
