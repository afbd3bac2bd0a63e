/*
 * Wraps OkHttp's platform trust manager, and client checks and accepted issuers pass straight
 * through. A failed server check is rethrown unless the clock is still before the cutoff and the
 * error's trace names CertificateNotYetValidException. In that case the chain is validated again
 * with PKIX at the latest notBefore date in it. The original error is rethrown only if that check
 * also fails.
 */
package app.databinding;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import android.util.Log;

import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

/**
 * Delegates to the platform trust manager; before a fixed cutoff time a
 * certificate that is not yet valid is tolerated.
 */
public final class LenientTrustManager implements X509TrustManager {
    public final X509TrustManager delegate;

    public LenientTrustManager() {
        X509TrustManager x509TrustManager = Platform.get().platformTrustManager();
        Intrinsics.checkNotNullExpressionValue(x509TrustManager, "Util.platformTrustManager()");
        this.delegate = x509TrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        String stackTraceString;
        try {
            this.delegate.checkServerTrusted(chain, authType);
        } catch (Throwable ex) {
            // The cutoff is in milliseconds since the epoch; after it, every failure is rethrown
            // unchanged.
            if (System.currentTimeMillis() > 1627747200000L) {
                throw ex;
            }
            // The exception name is searched for in the trace text, which includes nested causes.
            // The cause's own trace is read only when the top trace is empty, and an empty string
            // makes the check below fail.
            if (!TextUtils.isEmpty(Log.getStackTraceString(ex))) {
                stackTraceString = Log.getStackTraceString(ex);
                Intrinsics.checkNotNullExpressionValue(stackTraceString, "Log.getStackTraceString(ex)");
            } else if (ex.getCause() == null || TextUtils.isEmpty(Log.getStackTraceString(ex.getCause()))) {
                stackTraceString = "";
            } else {
                stackTraceString = Log.getStackTraceString(ex.getCause());
                Intrinsics.checkNotNullExpressionValue(stackTraceString, "Log.getStackTraceString(ex.cause)");
            }
            if (!StringsKt.contains(stackTraceString, "CertificateNotYetValidException", false)) {
                throw ex;
            }
            try {
                checkChainAtIssueTime(chain);
            } catch (Exception validationError) {
                // The validation error is dropped, so callers see the delegate's original failure.
                throw ex;
            }
        }
    }

    private void checkChainAtIssueTime(X509Certificate[] chain) throws Exception {
        // Every certificate the delegate accepts becomes a trust anchor, with no name constraints.
        Set<X509Certificate> issuers = new HashSet<>(Arrays.asList(this.delegate.getAcceptedIssuers()));
        Set<TrustAnchor> anchors = new HashSet<>();
        for (X509Certificate issuer : issuers) {
            anchors.add(new TrustAnchor(issuer, null));
        }
        List<X509Certificate> path = new ArrayList<>();
        Date validationDate = null;
        // Collects certificates from the leaf until it reaches one that is itself an accepted
        // issuer, which is left out because it serves as the anchor. For a chain of leaf,
        // intermediate and trusted root, the path is leaf and intermediate. The validation date is
        // the newest notBefore in the path, so no certificate in it is still pending validity at
        // that date.
        for (X509Certificate cert : chain) {
            if (!path.isEmpty() && issuers.contains(cert)) {
                break;
            }
            path.add(cert);
            if (validationDate == null || cert.getNotBefore().after(validationDate)) {
                validationDate = cert.getNotBefore();
            }
        }
        if (path.isEmpty()) {
            throw new CertificateException("Empty certificate chain");
        }
        CertPath certPath = CertificateFactory.getInstance("X.509").generateCertPath(path);
        PKIXParameters params = new PKIXParameters(anchors);
        // With revocation off, no CRL or OCSP lookup is made during this check.
        params.setRevocationEnabled(false);
        params.setDate(validationDate);
        CertPathValidator.getInstance("PKIX").validate(certPath, params);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] acceptedIssuers = this.delegate.getAcceptedIssuers();
        Intrinsics.checkNotNullExpressionValue(acceptedIssuers, "trustManager.acceptedIssuers");
        return acceptedIssuers;
    }
}
