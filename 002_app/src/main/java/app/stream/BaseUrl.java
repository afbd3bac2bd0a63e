package app.stream;

/**
 * Stream server: a channel's lines as a protobuf Response; StreamRepository adds the query.
 */
public class BaseUrl {

    public static final String url = "http://api.backend.example/streams";

}
