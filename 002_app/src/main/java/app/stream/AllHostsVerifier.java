/*
 * Verifies hostnames by passing every check to the platform's default HttpsURLConnection verifier,
 * which is captured once when the class loads.
 */
package app.stream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AllHostsVerifier implements HostnameVerifier
{
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public boolean verify(final String hostname, final SSLSession session){
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
