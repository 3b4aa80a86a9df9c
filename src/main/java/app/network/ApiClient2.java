/*
 * Creates OkHttp clients and Retrofit services for named backend types, taking each base URL from
 * the debug, internal-build and loopback settings of EnvironmentHelper. getService chooses the
 * URL, then builds the proxy once per type and interface through buildClient and keeps it in
 * SERVICE_CACHE. SanitizingLogger gathers each thread's OkHttp log lines into one masked entry per
 * exchange.
 */
package app.network;

import androidx.annotation.NonNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.core.EnvironmentHelper;

import app.log.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient2 {
    public static final String LOG_TAG = "HTTP--OkHttps:";

    /**
     * Keyed by type plus the service's simple name, e.g. "user_service_CloudApi". Entries are
     * never removed.
     */
    public static final Map<String, CloudApi> SERVICE_CACHE = new ConcurrentHashMap<>();
    /**
     * These are the case labels getService switches on; any other type keeps the default base URL
     * set at its start.
     */
    public final static String BUSINESS_SERVICE = "business_service";
    public final static String USER_SERVICE = "user_service";
    public final static String PAY_SERVICE = "pay_service";
    public final static String LOG_SERVICE = "log_service";
    public final static String RES_SERVICE = "res_service";
    public final static String LA_ANALYSIS_SERVICE = "la_analysis_service";

    /**
     * Each call builds a new client with its own connection pool, so there is one pool per cached
     * service.
     */
    public static OkHttpClient buildClient() {
        return newClientBuilder().build();
    }

    public static OkHttpClient.Builder newClientBuilder() {
        // At level NONE the interceptor emits nothing, so SanitizingLogger only receives lines
        // once the level is raised.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new SanitizingLogger());
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)

                .addInterceptor(logging)
                .retryOnConnectionFailure(true);

        // TLS trusts the system certificate store, and OkHttp gets the matching trust manager.
        SslHelper.SslConfig sslConfig = SslHelper.createDefaultConfig();
        builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);

        // Interceptors run in the order added: logging, then retry outside debug mode, then the
        // loopback rewrite, so the first two see the URL as requested.
        if (!EnvironmentHelper.isDebugMode()) {
            builder.addInterceptor(new HttpRetryInterceptor());
        }
        // With a server set, absolute URLs of other hosts go to that server too.
        if (EnvironmentHelper.getLoopbackUrl() != null) {
            builder.addInterceptor(ApiClient2::toLoopback);
        }
        return builder;
    }

    /**
     * A loopback URL wins; otherwise debug mode and release each get a fixed files host.
     */
    public static String getResourceUrl() {
        if (EnvironmentHelper.getLoopbackUrl() != null) {
            return EnvironmentHelper.getLoopbackUrl();
        }
        if (EnvironmentHelper.isDebugMode()) {
            return "https://files.globalsite.example/";
        } else {
            return "https://files.othersite.example/";
        }
    }

    /**
     * Example: PAY_SERVICE in a release internal build gets the test billing URL, but with a
     * loopback URL set every type ends up on that URL.
     */
    public static CloudApi getService(String type, Class<? extends CloudApi> service) {
        String baseUrl = "https://svc.mainsite.example/";
        String cacheKey = type + "_" + service.getSimpleName();
        // A null type makes the String switch throw NullPointerException.
        switch (type) {
            case USER_SERVICE:
                if (EnvironmentHelper.isDebugMode()) {
                    if (EnvironmentHelper.isInternalBuild()) {
                        baseUrl = "http://203.0.113.10:8556/";
                    } else {
                        baseUrl = "https://svc.intlsite.example/";
                    }
                } else {
                    if (EnvironmentHelper.isInternalBuild()) {
                        baseUrl = "http://203.0.113.10:8556/";
                    } else {
                        baseUrl = "https://svc.mainsite.example/";
                    }
                }
                break;
            case BUSINESS_SERVICE:
                if (EnvironmentHelper.isDebugMode()) {
                    if (EnvironmentHelper.isInternalBuild()) {
                        baseUrl = "http://203.0.113.10:8880/";
                    } else {
                        baseUrl = "https://svc.intlsite.example/";
                    }
                } else {
                    if (EnvironmentHelper.isInternalBuild()) {
                        baseUrl = "http://203.0.113.10:8880/";
                    } else {
                        baseUrl = "https://svc.mainsite.example/";
                    }
                }
                break;
            case LOG_SERVICE:
                if (EnvironmentHelper.isDebugMode()) {
                    if (EnvironmentHelper.isInternalBuild()) {
                        baseUrl = "https://events.mainsite.example/";
                    } else {
                        baseUrl = "https://events.mainsite.example/";
                    }
                } else {
                    if (EnvironmentHelper.isInternalBuild()) {
                        baseUrl = "http://203.0.113.10:8660/";
                    } else {
                        baseUrl = "https://events.mainsite.example/";
                    }
                }
                break;
            case PAY_SERVICE:
                if (EnvironmentHelper.isDebugMode()) {
                    if (EnvironmentHelper.isInternalBuild()) {
                        baseUrl = "https://billing.intlsite.example/";
                    } else {
                        baseUrl = "https://billing.intlsite.example/";
                    }
                } else {
                    if (EnvironmentHelper.isInternalBuild()) {
                        baseUrl = "https://billing-test.othersite.example/";
                    } else {
                        baseUrl = "https://billing.othersite.example/";
                    }
                }
                break;
            case RES_SERVICE:
                baseUrl = getResourceUrl();
                break;
            case LA_ANALYSIS_SERVICE:
                baseUrl = "https://metrics.partnersite.example/";
                break;
        }
        // This overrides every case, including LA_ANALYSIS_SERVICE, whose URL otherwise ignores
        // the build flags.
        if (EnvironmentHelper.getLoopbackUrl() != null) {
            baseUrl = EnvironmentHelper.getLoopbackUrl();
        }
        // Double-checked creation: the lock lets only one thread build the proxy for a key. The
        // key holds no base URL, so a cached proxy keeps the URL chosen when it was built, even if
        // the loopback setting changes.
        if (SERVICE_CACHE.get(cacheKey) == null) {
            synchronized (SERVICE_CACHE) {
                if (SERVICE_CACHE.get(cacheKey) == null) {
                    SERVICE_CACHE.put(cacheKey,
                            new Retrofit.Builder()
                                    .client(buildClient())
                                    .baseUrl(baseUrl)
                                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build()
                                    .create(service));
                }
            }
        }
        return SERVICE_CACHE.get(cacheKey);
    }

    /**
     * Sends the request to the server set by EnvironmentHelper.getLoopbackUrl(), keeping its path
     * and query.
     */
    public static Response toLoopback(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The URL is parsed on each request, so the current loopback value is used; a value that
        // is not an http or https URL makes HttpUrl.get throw IllegalArgumentException.
        HttpUrl server = HttpUrl.get(EnvironmentHelper.getLoopbackUrl());
        HttpUrl url = request.url();
        // Requests already on the server's host and port pass unchanged; the scheme is not
        // compared.
        if (url.host().equals(server.host()) && url.port() == server.port()) {
            return chain.proceed(request);
        }
        // Path and query stay: /v1/items?page=2 on another host keeps both and takes the server's
        // scheme, host and port.
        HttpUrl target = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return chain.proceed(request.newBuilder().url(target).build());
    }

    /**
     * Masks tokens, passwords and auth headers line by line and joins the lines of one exchange
     * per thread into a single entry.
     */
    public static final class SanitizingLogger implements HttpLoggingInterceptor.Logger {

        public static final String MASK = "***";
        public static final String SEPARATOR = " | ";
        /**
         * Only quoted string values are masked, keeping the key and the quotes: {"token":"abc"}
         * becomes {"token":"***"}.
         */
        public static final Pattern SENSITIVE_JSON_PATTERN = Pattern.compile(
                "(\\\"(?:token|accessKeyId|accessKeySecret|securityToken|password)\\\"\\s*:\\s*\\\")[^\\\"]*(\\\")",
                Pattern.CASE_INSENSITIVE
        );
        /**
         * Matches whole lines, so only a header line starting with one of these names is masked.
         */
        public static final Pattern SENSITIVE_HEADER_PATTERN = Pattern.compile(
                "^(authorization|proxy-authorization|cookie|set-cookie|x-auth-token):.*$",
                Pattern.CASE_INSENSITIVE
        );
        /**
         * ?access_token=xyz&page=2 becomes ?access_token=***&page=2; the value ends at the next &
         * or whitespace.
         */
        public static final Pattern SENSITIVE_QUERY_PATTERN = Pattern.compile(
                "([?&](?:token|access_token|securityToken)=)[^&\\s]*",
                Pattern.CASE_INSENSITIVE
        );

        /**
         * Kept per thread, because concurrent calls log on different threads and would otherwise
         * interleave in one entry.
         */
        public final ThreadLocal<StringBuilder> currentBuilder = new ThreadLocal<>();

        @Override
        public void log(@NonNull String message) {
            boolean endLine = isEndLine(message);
            StringBuilder logBuilder = currentBuilder.get();

            // A request line starts a new entry; text left by an exchange that never logged an end
            // line is flushed first, not merged.
            if (isRequestStart(message)) {
                if (logBuilder != null && logBuilder.length() > 0) {
                    flushLog(logBuilder);
                }
                logBuilder = new StringBuilder();
                currentBuilder.set(logBuilder);
            } else if (logBuilder == null) {
                logBuilder = new StringBuilder();
                currentBuilder.set(logBuilder);
            }

            appendSanitized(logBuilder, sanitize(message));

            // The entry is written once the response end or "HTTP FAILED" line arrives; removing
            // the builder makes the next exchange start empty.
            if (endLine) {
                flushLog(logBuilder);
                currentBuilder.remove();
            }
        }

        public static boolean isRequestStart(String message) {
            return message.startsWith("--> ") && !message.startsWith("--> END");
        }

        public static boolean isEndLine(String message) {
            return message.startsWith("<-- END") || message.startsWith("<-- HTTP FAILED");
        }

        public static void appendSanitized(StringBuilder builder, String sanitized) {
            // Newlines become spaces and blank results are skipped, so no empty segments appear:
            // "--> GET /a" then "Cookie: x" gives "--> GET /a | Cookie: ***".
            String normalized = sanitized.replace('\n', ' ').replace('\r', ' ').trim();
            if (normalized.isEmpty()) {
                return;
            }
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(normalized);
        }

        public static void flushLog(StringBuilder builder) {
            if (builder.length() > 0) {
                Logger2.log("", builder.insert(0, "OkHttps ").toString());
            }
        }

        /**
         * Header lines return early with the name in its original case, so "Authorization: Bearer
         * abc" gives "Authorization: ***". Other lines get JSON masking, then query masking.
         */
        public static String sanitize(String original) {
            Matcher headerMatcher = SENSITIVE_HEADER_PATTERN.matcher(original);
            if (headerMatcher.matches()) {
                return headerMatcher.group(1) + ": " + MASK;
            }

            String sanitized = SENSITIVE_JSON_PATTERN.matcher(original).replaceAll("$1***$2");
            return SENSITIVE_QUERY_PATTERN.matcher(sanitized).replaceAll("$1***");
        }
    }
}
