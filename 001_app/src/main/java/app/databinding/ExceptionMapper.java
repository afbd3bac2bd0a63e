/*
 * Turns any throwable into an ApiException tagged with an ErrorCode by testing its type branch by
 * branch; an existing ApiException is returned as is and anything unmatched becomes UNKNOWN.
 */
package app.databinding;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

public final class ExceptionMapper {
    /**
     * A null e fails every instanceof test and ends as UNKNOWN with a null cause argument.
     */
    public static final ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof ConnectException) {
            return new ApiException(ErrorCode.CONNECT_ERROR, e);
        } else if (e instanceof SocketTimeoutException) {
            return new ApiException(ErrorCode.TIMEOUT_ERROR, e);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException || e instanceof MalformedJsonException) {
            return new ApiException(ErrorCode.PARSE_ERROR, e);
        } else if (e instanceof UnknownHostException) {
            return new ApiException(ErrorCode.HOST_ERROR, e);
        } else if (e instanceof HttpException) {
            // Retrofit throws HttpException for responses outside the 2xx range, so server errors
            // land here rather than under a network code.
            return new ApiException(ErrorCode.HTTP_ERROR, e);
        } else if (e instanceof SSLException) {
            return new ApiException(ErrorCode.SSL_ERROR, e);
        } else {
            return new ApiException(ErrorCode.UNKNOWN, e);
        }
    }

}
