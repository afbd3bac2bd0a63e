package app.stream;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the whole input to the output in chunks of the request's buffer size.
 */
public class StreamCopyTask extends HttpRequest.Task {

    private final InputStream input;
    private final OutputStream output;
    private final HttpRequest task;

    @Override
    public Object copyStream() throws IOException {
        byte[] buffer = new byte[task.bufferSize];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return task;
    }

    public StreamCopyTask(HttpRequest task, Closeable input, boolean closeOnDone, InputStream stream, OutputStream output) {
        // The Closeable goes to the base task, which closes it afterwards; closeOnDone is passed
        // along with it.
        super(input, closeOnDone);
        this.task = task;
        this.input = stream;
        this.output = output;
    }
}
