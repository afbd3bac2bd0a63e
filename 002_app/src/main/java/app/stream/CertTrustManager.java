/*
 * An X509TrustManager that checks server certificates through the platform's default trust manager
 * and rethrows its failures, with one exception. Before a fixed cutoff time, a failure whose stack
 * trace mentions CertificateNotYetValidException is swallowed, so a device clock set behind a
 * certificate's start date still connects. Client certificates are not checked and no accepted
 * issuers are advertised. The default manager is loaded once per instance, and if it cannot be
 * obtained, every server check fails.
 */
package app.stream;

import android.text.TextUtils;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// 证书校验更严格的绕过
public final class CertTrustManager implements X509TrustManager {
    // 系统默认的 X509TrustManager, 服务器证书校验交给它处理
    private X509TrustManager defaultTrustManager = loadDefaultTrustManager();

    public CertTrustManager() {
    }

    @Override public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    /**
     * 校验服务器证书是否合法，不合法的时候抛出{@link java.security.cert.CertificateException}异常
     *
     * @param chain    服务器发送过来的证书列表
     * @param authType 认证类型
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws java.security.cert.CertificateException {
        try {
            // 交给系统默认的校验, 无法获取时拒绝
            if (defaultTrustManager == null) {
                // Without a default manager no chain can be judged, so the check fails instead of
                // passing; the exception is caught below and handled like any other failure.
                throw new CertificateException("No default trust manager available");
            }
            defaultTrustManager.checkServerTrusted(chain, authType);
        } catch (Throwable e) {
            // Past the cutoff every failure is rethrown unchanged, so the leniency below applies
            // only to earlier clock readings.
            if (System.currentTimeMillis() > 1627747200000L) { // 2021-8-1 00:00:00 (UTC+8)
                throw e;
            }
            String crashString;
            if (!TextUtils.isEmpty(Log.getStackTraceString(e))) {
                crashString = Log.getStackTraceString(e);
            } else {
                if (e.getCause() != null && !TextUtils.isEmpty(Log.getStackTraceString(e.getCause()))) {
                    Log.getStackTraceString(e.getCause());
                }
                crashString = "";
            }
            // The match is made on stack-trace text, so it also catches the not-yet-valid
            // exception when it is wrapped as a cause, because the trace prints the cause chain.
            if (!crashString.contains("CertificateNotYetValidException")) {
                throw e;
            }
        }
    }

    @Override public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[] {};
    }

    private X509TrustManager loadDefaultTrustManager() {
        TrustManagerFactory factory;
        try {
            factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        try {
            // A null KeyStore makes the factory use the system's installed CA certificates.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // Exactly one X509 manager is expected; anything else throws IllegalStateException,
            // which is not a GeneralSecurityException and so propagates out of the constructor.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
