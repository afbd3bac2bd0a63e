package app.stream;


import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * GET request over HttpURLConnection. The connection is created (not yet connected) with the
 * request, so callers set timeouts and headers on it before reading the response.
 */
public class HttpRequest {

    public HttpURLConnection connection;
    public int bufferSize = 8192;
    public boolean ignoreCloseExceptions = true;

    private String url;

    public static HttpRequest get(String url) {
        return open(url);
    }

    public static HttpRequest open(String url) {
        return new HttpRequest(url);
    }

    public HttpRequest(String url) {
        this.url = url;
        this.connection = createConnection(url);
    }

    private static HttpURLConnection createConnection(String url) {
        try {
            final URL target = new URL(url);
            final HttpURLConnection conn = (HttpURLConnection) target.openConnection();
            if (conn instanceof HttpsURLConnection) {
                final SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{new CertTrustManager()}, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(context.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(new AllHostsVerifier());
            }
            return conn;
        } catch (IOException e) {
            throw new HttpRequestException(e);
        } catch (GeneralSecurityException e) {
            throw new HttpRequestException(new IOException(e));
        }
    }

    public HttpRequest setHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return this;
    }

    /**
     * Appends the params to the URL query and opens a new connection for it; a null value is sent
     * empty.
     */
    public HttpRequest withParams(Map<String, String> params) {
        try {
            final StringBuilder query = new StringBuilder(url);
            char separator = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
                if (param.getValue() != null) {
                    query.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                separator = '&';
            }
            url = query.toString();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        connection = createConnection(url);
        return this;
    }

    /**
     * Sends the request and returns the response body as UTF-8 text.
     */
    public String execute() {
        try {
            final ByteArrayOutputStream output = byteStream();
            final BufferedInputStream input = buffer();
            new StreamCopyTask(this, input, ignoreCloseExceptions, input, output).call();
            return output.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * Output stream for the body, sized by Content-Length when the server sends one.
     */
    public ByteArrayOutputStream byteStream() {
        final int size = connection.getContentLength();
        return size > 0 ? new ByteArrayOutputStream(size) : new ByteArrayOutputStream();
    }

    /**
     * Body stream of a successful response; an HTTP error status fails here.
     */
    public BufferedInputStream buffer() throws IOException {
        final int code = connection.getResponseCode();
        if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            throw new IOException("HTTP " + code + " from " + url);
        }
        return new BufferedInputStream(connection.getInputStream(), bufferSize);
    }

    /**
     * Runs a stream operation, then closes the given stream; a close failure is raised only when
     * the operation succeeded and close exceptions are not ignored.
     */
    public abstract static class Task {

        private final Closeable closeable;
        private final boolean ignoreCloseExceptions;

        protected Task(Closeable closeable, boolean ignoreCloseExceptions) {
            this.closeable = closeable;
            this.ignoreCloseExceptions = ignoreCloseExceptions;
        }

        public abstract Object copyStream() throws IOException;

        public Object call() throws IOException {
            boolean thrown = true;
            try {
                final Object result = copyStream();
                thrown = false;
                return result;
            } finally {
                try {
                    closeable.close();
                } catch (IOException e) {
                    if (!thrown && !ignoreCloseExceptions) {
                        throw e;
                    }
                }
            }
        }
    }

    public static class HttpRequestException extends RuntimeException {

        public HttpRequestException(IOException cause) {
            super(cause);
        }
    }

}
