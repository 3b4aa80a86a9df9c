/*
 * Builds matched pairs of an SSLSocketFactory and the X509TrustManager behind it, since OkHttp's
 * sslSocketFactory call takes both. Every create method funnels into buildConfig, which loads
 * optional client keys from a BKS stream. It takes trust from an explicit manager, from
 * certificate streams, or from the system store, in that order. The two static verifier fields
 * defer to platform defaults.
 */
package app.network;

import com.blankj.utilcode.util.CloseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 创建SSL Socket Factory，并获取X509TrustManager对象。
 */
public class SslHelper {

    /**
     * Holds the factory and the trust manager that factory was initialized with, so both can be
     * passed together.
     */
    public static class SslConfig {
        public X509TrustManager trustManager;
        public SSLSocketFactory socketFactory;
    }

    /**
     * Every check delegates to the platform trust manager, so it accepts exactly what the system
     * store accepts.
     */
    public static X509TrustManager trustAllManager = new X509TrustManager() {

        // The platform manager is created when this static field initializes, that is, when
        // SslHelper is first loaded.
        private final X509TrustManager platform = systemTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platform.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platform.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platform.getAcceptedIssuers();
        }

    };

    /**
     * Delegates to HttpsURLConnection's default verifier on each call, so hostname checks follow
     * the platform.
     */
    public static HostnameVerifier trustAllHostnames = new HostnameVerifier() {
        @Override
        public boolean verify(String paramString, SSLSession paramSSLSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(paramString, paramSSLSession); // 使用系统默认校验
        }
    };

    /**
     * Returns the first X509TrustManager in the array, or null when none is present; a null array
     * throws NullPointerException.
     */
    public static X509TrustManager findX509TrustManager(TrustManager[] managers) {
        X509TrustManager trustManager = null;
        for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) {
                trustManager = (X509TrustManager) manager;
                break;
            }
        }
        return trustManager;
    }

    /**
     * 默认生成.
     */
    public static SslConfig createDefaultConfig() {
        // No keys and no certificates are given, so the system trust manager is used.
        return buildConfig(null, null, null);
    }

    /**
     * 生成自定义信任证书管理器的配置.
     */
    public static SslConfig createConfigWithTrust(InputStream keyStoreInputStream, String keyStorePwd, X509TrustManager trustManager) {
        return buildConfig(trustManager, keyStoreInputStream, keyStorePwd);
    }

    /**
     * 生成自定义证书的配置.
     */
    public static SslConfig createConfigWithCerts(InputStream keyStoreInputStream, String keyStorePwd, InputStream... trustStreams) {
        return buildConfig(null, keyStoreInputStream, keyStorePwd, trustStreams);
    }

    /**
     * 生成特定的证书信任管理器.
     */
    public static SslConfig createConfigWithManager(X509TrustManager trustManager) {
        return buildConfig(trustManager, null, null);
    }

    /**
     * 生成包含证书文件的配置.
     */
    public static SslConfig createConfigWithStreams(InputStream... trustStreams) {
        return buildConfig(null, null, null, trustStreams);
    }

    public static SslConfig buildConfig(X509TrustManager trustManager, InputStream keyStoreInputStream, String keyStorePwd, InputStream... trustStreams) {
        KeyManager[] keyManagers = loadKeyManagers(keyStoreInputStream, keyStorePwd);
        TrustManager[] trustManagers = loadTrustManagers(trustStreams);
        // Example: createConfigWithStreams(cert) passes no manager, so the first X509 manager
        // built from cert is used; if loading cert fails, loadTrustManagers returns null and the
        // system manager is used instead.
        if (trustManager == null) {
            if (trustManagers != null) {
                trustManager = findX509TrustManager(trustManagers);
            } else {
                trustManager = systemTrustManager();
            }
        }
        SSLSocketFactory ssf = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Only the single chosen manager goes into the context, and the same object is
            // returned in the config, so the factory and the manager agree.
            sc.init(keyManagers, new TrustManager[]{trustManager}, null);
            ssf = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            // The checked exceptions become AssertionError, so callers need not declare them.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
        SslConfig config = new SslConfig();
        config.socketFactory = ssf;
        config.trustManager = trustManager;
        return config;
    }

    /**
     * 系统默认的证书信任管理器.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            tmf.init((KeyStore) null);
            return findX509TrustManager(tmf.getTrustManagers());
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * BKS密钥文件,根据文档的键密码生成.
     *
     * @param keyStoreInputStream 密钥文件
     * @param keyStorePwd         密钥密码
     * @return 密钥管理器数组
     */
    public static KeyManager[] loadKeyManagers(InputStream keyStoreInputStream, String keyStorePwd) {
        // A missing stream or password means no client keys: null is returned, just as after any
        // load failure below.
        if (keyStoreInputStream == null || keyStorePwd == null) {
            return null;
        } else {
            KeyManager[] kmfs = null;
            try {
                // BKS loading needs a provider that supports it; without one the exception is
                // printed and null returned.
                KeyStore kstore = KeyStore.getInstance("BKS");
                kstore.load(keyStoreInputStream, keyStorePwd.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.
                        getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The store password also unlocks the private keys.
                kmf.init(kstore, keyStorePwd.toCharArray());
                kmfs = kmf.getKeyManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return kmfs;
        }
    }

    /**
     * 非BKS密钥文件,,是根据证书生成的.
     *
     * @param trustStreams 证书文件
     * @return 信任管理器数组
     */
    public static TrustManager[] loadTrustManagers(InputStream... trustStreams) {
        // Null or empty input returns null, which buildConfig treats as no certificate trust.
        if (trustStreams == null || trustStreams.length <= 0) {
            return null;
        } else {
            TrustManagerFactory tmf = null;
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store to hold the certificates.
                keyStore.load(null);
                int index = 0;
                for (InputStream is : trustStreams) {
                    // Each certificate gets its position as alias, "0", "1" and so on, and each
                    // stream is closed once read.
                    keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(is));
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure every stream is closed and null returned, dropping certificates
                // already read.
                CloseUtils.closeIO(trustStreams);
                return null;
            }
            return tmf == null ? null : tmf.getTrustManagers();
        }
    }
}
