/*
 * Runs as an HttpRequest task that copies an input stream to an output stream in buffer-sized
 * chunks, returning the owning request once input ends.
 */
package app.stream;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopyTask extends HttpRequest.Task {

    private final InputStream input;
    private final OutputStream output;
    private final HttpRequest request;

    @Override
    public Object copyStream() throws IOException {
        // The buffer size comes from the request, so each read moves at most that many bytes, and
        // only the count actually read is written.
        byte[] buffer = new byte[request.bufferSize];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return request;
    }

    public StreamCopyTask(HttpRequest request, Closeable closeable, boolean ignoreCloseExceptions, InputStream input, OutputStream output) {
        // The Closeable goes to the base task, which closes it afterwards; ignoreCloseExceptions is
        // passed along with it.
        super(closeable, ignoreCloseExceptions);
        this.request = request;
        this.input = input;
        this.output = output;
    }
}
