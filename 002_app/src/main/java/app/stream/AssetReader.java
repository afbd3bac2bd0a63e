/*
 * Reads a whole asset of the application HelperAgent returns into a UTF-8 string, passing it
 * through a GZIP decoder when gz is set.
 */
package app.stream;

import com.bridafen.helper.HelperAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads a text asset of the host application given at startUp, gunzipping it when gz is set.
 */
public class AssetReader {

    public static String read(String asset, boolean gz) throws IOException {
        InputStream input = HelperAgent.getApplication().getAssets().open(asset);
        try {
            if (gz) {
                // Reassigning input makes the finally close the GZIP stream, which closes the
                // asset stream under it.
                input = new GZIPInputStream(input);
            }
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // Bytes are collected first and decoded once, so a multi-byte character split across
            // buffer reads is not broken.
            return output.toString("UTF-8");
        } finally {
            input.close();
        }
    }

}
