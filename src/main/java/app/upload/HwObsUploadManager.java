/*
 * Uploads local files to OBS object storage and turns each stored object key into a public
 * download URL. Callers either subscribe to one of the per-kind Observables, or call uploadObject
 * or resumableUpload with a key they built themselves. An Observable builds a key, uploads through
 * putObjectWithRetry, emits one URL (an empty string on failure) and then completes. Every attempt
 * first asks the business API for short-lived credentials scoped to the key's parent directory,
 * then builds a fresh ObsClient from them, uploads, and closes the client. Bucket, endpoint and
 * URL base are fixed at class load by debug mode, and a loopback URL, when set, replaces both the
 * endpoint and the URL base.
 */
package app.upload;

import android.text.TextUtils;

import com.ld.projectcore.base.application.BaseApplication;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.TemporaryUploadAkBean;
import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;
import com.obs.services.exception.ObsException;
import com.obs.services.model.HeaderResponse;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.UploadFileRequest;

import verify.VerifyCodeHelper;

import app.network.ApiClient;

import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.core.Observable;

import app.core.EnvironmentHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.util.RegionUtil;
import app.log.Logger2;

/**
 * Kept as a lazily created singleton that has no instance fields, so every method depends only on
 * its arguments and the static configuration.
 */
public class HwObsUploadManager {

    public static final String LOG_TAG = "Upload-->HWOBSUploadManager:";

    // 华为云 OBS 存储桶名称。
    public static final String BUCKET_NAME =
            EnvironmentHelper.isDebugMode() ? "example-bucket-global" : "example-bucket-cn";

    /**
     * Chosen by the same debug-mode check as the bucket and URL base, so a build always pairs the
     * debug bucket with the debug endpoint and URL base.
     */
    public static final String ENDPOINT =
            EnvironmentHelper.isDebugMode() ? "obs.ap-southeast-1.myhuaweicloud.com" : "obs.cn-east-3.myhuaweicloud.com";

    // CDN 访问根地址。
    public static final String CDN_BASE_URL =
            EnvironmentHelper.isDebugMode() ? "https://cdn-global.example/" : "https://cdn-cn.example/";
    
    /**
     * Appears in every generated key right after the directory, for example the "and_" in
     * "imgs/and_567890_...".
     */
    public static final String PLATFORM_TAG = "and";
    /**
     * The 62 symbols randomAlphanumeric draws from; RANDOM picks each position uniformly among
     * them.
     */
    public static final String ALPHANUMERIC_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final int INITIAL_ATTEMPT = 1;
    /**
     * With INITIAL_ATTEMPT at 1, the retry loops run attempts 1 and 2, so an upload is tried at
     * most twice.
     */
    public static final int MAX_ATTEMPTS = 2;
    public static final SecureRandom RANDOM = new SecureRandom();

    public static HwObsUploadManager instance;

    /**
     * Synchronized so that two threads calling first at the same time cannot create two instances.
     */
    public synchronized static HwObsUploadManager getInstance() {
        if (instance == null) {
            instance = new HwObsUploadManager();
        }
        return instance;
    }

    /**
     * Passes an empty token, which requestTemporaryAk sends as is because it only replaces null.
     */
    public Observable<String> personalObservable(String uid, String localFilePath) {
        return personalObservableWithPrefix(uid, "", localFilePath);
    }

    public Observable<String> personalObservableWithPrefix(String uid, String token, String localFilePath) {
        // The upload runs when the Observable is subscribed, on the subscriber's thread, and
        // blocks it for the credential request and the transfer.
        return Observable.create(emitter -> uploadPersonalFileAsync(localFilePath, uid, token, emitter));
    }

    private void uploadPersonalFileAsync(String localFilePath, String uid, String token, Emitter<String> emitter) throws Throwable {
        // A missing or unreadable file yields a null digest here, so buildPersonalKey tries again
        // and then falls back to the current time in milliseconds for the key.
        String objectKey = buildPersonalKey(fileMd5(new File(localFilePath)), localFilePath);
        // An empty deviceId makes requestTemporaryAk use the device id from VerifyCodeHelper, and
        // the key's last segment is sent as the real name.
        UploadResult result = putObjectWithRetry("personal", uid, token, "", localFilePath, objectKey, getFileName(objectKey), null);
        // Upload errors are caught inside putObjectWithRetry, so failure reaches the subscriber as
        // an empty string rather than onError.
        emitter.onNext(result.isSuccess() ? result.cdnUrl : "");
        emitter.onComplete();
    }

    public Observable<String> activityFileObservable(String uid, String token, String localFilePath) {
        return Observable.create(emitter -> uploadActivityFileAsync(localFilePath, uid, token, emitter));
    }

    private void uploadActivityFileAsync(String localFilePath, String uid, String token, Emitter<String> emitter) throws Throwable {
        String objectKey = buildActivityKey(fileMd5(new File(localFilePath)), localFilePath);
        UploadResult result = putObjectWithRetry("activity", uid, token, "", localFilePath, objectKey, getFileName(objectKey), null);
        emitter.onNext(result.isSuccess() ? result.cdnUrl : "");
        emitter.onComplete();
    }

    public Observable<String> avatarObservable(String uid, String localFilePath) {
        return avatarObservableWithPrefix(uid, "", localFilePath);
    }

    public Observable<String> avatarObservableWithPrefix(String uid, String token, String localFilePath) {
        return Observable.create(emitter -> uploadAvatarFileAsync(uid, localFilePath, token, emitter));
    }

    private void uploadAvatarFileAsync(String uid, String localFilePath, String token, Emitter<String> emitter) throws Throwable {
        // Unlike the personal and activity keys, the avatar key does not depend on file content,
        // so each upload gets a new object.
        String objectKey = buildAvatarKey(uid, localFilePath);
        UploadResult result = putObjectWithRetry("avatar", uid, token, "", localFilePath, objectKey, getFileName(objectKey), null);
        emitter.onNext(result.isSuccess() ? result.cdnUrl : "");
        emitter.onComplete();
    }

    /**
     * Builds a key named by the upper-cased content digest, so the same file always maps to the
     * same object; for example, digest "ab12cd" and path "/sdcard/a.png" give
     * "rcmnq/and_AB12CD.png".
     */
    public String buildPersonalKey(String fileMd5, String filePath) {
        String extWithDot = getExtension(filePath, "");
        String md5 = TextUtils.isEmpty(fileMd5) ? fileMd5(new File(filePath)) : fileMd5;
        if (md5 == null) md5 = String.valueOf(System.currentTimeMillis());
        return "rcmnq/" + PLATFORM_TAG + "_" + md5.toUpperCase(Locale.US) + extWithDot;
    }

    /**
     * Holds the outcome of one upload call; a failure carries status -1, empty strings and the
     * last exception.
     */
    public static class UploadResult {
        public int statusCode;
        public String cdnUrl;
        public String objectKey;
        public Exception error;

        public UploadResult(int statusCode, String cdnUrl, String objectKey) {
            this.statusCode = statusCode;
            this.cdnUrl = cdnUrl;
            this.objectKey = objectKey;
        }

        public static UploadResult failure(Exception error) {
            UploadResult result = new UploadResult(-1, "", "");
            result.error = error;
            return result;
        }

        public boolean isSuccess() {
            // Requires both an HTTP 200 and a URL, so a failure result, with status -1 and an
            // empty URL, is never a success.
            return statusCode == 200 && !TextUtils.isEmpty(cdnUrl);
        }
    }

    /**
     * 申请临时上传ak+sk+token
     * */
    public final TemporaryUploadAkBean requestTemporaryAk(String uid, String token, String deviceId, String objectDir, String realName, String uploadObjectKey) throws Exception {
        // Insertion order is kept, so the parameters go to the service in the order written here.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("clienttypeno", 1);
        params.put("clientversion", com.blankj.utilcode.util.AppUtils.getAppVersionCode());
        params.put("country", RegionUtil.getCountry());
        params.put("deviceid", TextUtils.isEmpty(deviceId) ? VerifyCodeHelper.getDeviceId(BaseApplication.getInstance()) : deviceId);
        params.put("gameid", "22345");
        params.put("language", RegionUtil.getLanguage());
        params.put("sourceid", "10500");
        params.put("token", token == null ? "" : token);
        params.put("uid", uid == null ? "" : uid);
        params.put("version", com.blankj.utilcode.util.AppUtils.getAppVersionCode());
        params.put("bucketName", BUCKET_NAME);
        // The service gets the object's parent directory under "objectKey", not the full key; the
        // full key is only logged.
        params.put("objectKey", objectDir);
        params.put("realName", realName);
        params.put("platformNo", 1);

        long startTime = System.currentTimeMillis();
        Logger2.log(LOG_TAG, "temporaryUploadAk request. bucket=%s objectDir=%s uploadObjectKey=%s realName=%s uid=%s platformNo=%s",
                BUCKET_NAME, objectDir, uploadObjectKey, realName, maskKey(uid), 1);
        // blockingFirst holds the calling thread until the service answers and rethrows its error.
        // Response.success wraps the body with code 200, so the logged httpCode reflects that
        // wrapper.
        retrofit2.Response<ApiResponse<TemporaryUploadAkBean>> result = retrofit2.Response.success(
                ApiClient.getInstance().businessService.temporaryUploadAk(params).blockingFirst());
        ApiResponse<TemporaryUploadAkBean> body = result.body();
        // A null body or a non-success API code ends the attempt with an exception, which the
        // retry loops catch and count as a failed attempt.
        if (body == null || !body.isSuccess()) {
            Logger2.log(LOG_TAG, "temporaryUploadAk fail. httpCode=%s apiCode=%s message=%s elapsedMs=%s objectDir=%s uploadObjectKey=%s",
                    result.code(),
                    body == null ? "" : body.code,
                    body == null ? "" : body.message,
                    System.currentTimeMillis() - startTime,
                    objectDir,
                    uploadObjectKey);
            throw new IllegalStateException("temporary upload ak request fail");
        }
        Logger2.log(LOG_TAG, "temporaryUploadAk success. httpCode=%s apiCode=%s elapsedMs=%s expiration=%s objectDir=%s uploadObjectKey=%s",
                result.code(),
                body.code,
                System.currentTimeMillis() - startTime,
                body.data == null ? "" : body.data.expiration,
                objectDir,
                uploadObjectKey);
        // data may be null even on success; createObsClient rejects that case together with empty
        // credentials.
        return body.data;
    }

    public String buildActivityKey(String fileMd5, String filePath) {
        String extWithDot = getExtension(filePath, "");
        String md5 = TextUtils.isEmpty(fileMd5) ? fileMd5(new File(filePath)) : fileMd5;
        if (md5 == null) md5 = String.valueOf(System.currentTimeMillis());
        return "rcmnq/acts/" + PLATFORM_TAG + "_" + md5.toUpperCase(Locale.US) + extWithDot;
    }

    public String buildAvatarKey(String uid, String filePath) {
        // Defaults to ".jpg", so a path with no usable extension still yields an image key.
        String extWithDot = getExtension(filePath, ".jpg");
        String suffix = tailSixChars(uid);
        long timestamp = System.currentTimeMillis();
        String random = randomAlphanumeric(5);
        return "imgs/" + PLATFORM_TAG + "_" + suffix + "_" + timestamp + "_" + random + extWithDot;
    }

    public String buildZipLogKey(String uid) {
        // Formats the date with the device's default time zone, so logs are grouped into per-day
        // folders in local time.
        String datePart = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String suffix = tailSixChars(uid);
        long timestamp = System.currentTimeMillis();
        String random = randomAlphanumeric(5);
        return "rclog/" + datePart + "/" + PLATFORM_TAG + "_" + suffix + "_" + timestamp + "_" + random + ".zip";
    }

    public String buildLogKey(String uid, String fileNameOrPath) {
        String datePart = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String suffix = tailSixChars(uid);
        long timestamp = System.currentTimeMillis();
        String random = randomAlphanumeric(5);
        String extWithDot = getExtension(fileNameOrPath, "");
        return "rclog/" + datePart + "/" + PLATFORM_TAG + "_" + suffix + "_" + timestamp + "_" + random + extWithDot;
    }

    /**
     * Returns a six-character tag: the last six characters, for example "abcdefgh" gives "cdefgh";
     * a value of six or fewer characters as it is; and six random characters when the value is
     * null or empty.
     */
    public static String tailSixChars(String value) {
        if (TextUtils.isEmpty(value)) {
            return randomAlphanumeric(6);
        }
        if (value.length() <= 6) {
            return value;
        }
        return value.substring(value.length() - 6);
    }

    public static String randomAlphanumeric(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHANUMERIC_CHARS.charAt(RANDOM.nextInt(ALPHANUMERIC_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * Swallows close errors so that a failure here, called from finally, cannot replace the upload
     * result or exception.
     */
    public static void closeClient(ObsClient client) {
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
                Logger2.log(LOG_TAG, "close obs client fail: " + e);
            }
        }
    }

    public ObsClient createObsClient(String uid, String token, String deviceId, String objectKey, String realName) throws Exception {
        // New credentials are requested on every call, so each retry attempt works with fresh
        // credentials.
        TemporaryUploadAkBean temporaryUploadAkBean = requestTemporaryAk(uid, token, deviceId, getParentPath(objectKey), realName, objectKey);

        if (temporaryUploadAkBean == null
                || TextUtils.isEmpty(temporaryUploadAkBean.accessKeyId)
                || TextUtils.isEmpty(temporaryUploadAkBean.accessKeySecret)
                || TextUtils.isEmpty(temporaryUploadAkBean.securityToken)) {
            throw new IllegalStateException("temporary upload ak is empty");
        }
        String loopbackUrl = EnvironmentHelper.getLoopbackUrl();
        if (loopbackUrl != null) {
            // The setting (loopback server): its URL, bucket in the path.
            ObsConfiguration config = new ObsConfiguration();
            config.setEndPoint(loopbackUrl);
            // Path style places the bucket in the URL path, so the loopback server needs no bucket
            // subdomain.
            config.setPathStyle(true);
            return new ObsClient(temporaryUploadAkBean.accessKeyId, temporaryUploadAkBean.accessKeySecret, temporaryUploadAkBean.securityToken, config);
        }
        return new ObsClient(temporaryUploadAkBean.accessKeyId, temporaryUploadAkBean.accessKeySecret, temporaryUploadAkBean.securityToken, ENDPOINT);
    }

    /**
     * Streams the file in 8 KiB chunks and returns a 32-character lowercase hex digest, or null
     * when the file is null, missing or unreadable.
     */
    public static String fileMd5(File file) {
        if (file == null || !file.exists()) return null;
        try (InputStream is = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) > 0) {
                digest.update(buf, 0, len);
            }
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so each byte prints as
                // exactly two hex digits.
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger2.log(LOG_TAG, "file md5 fail: " + e);
            return null;
        }
    }

    /**
     * Returns the text after the last slash, for example "rcmnq/and_AB.png" gives "and_AB.png"; a
     * key without a slash is returned whole.
     */
    public static String getFileName(String objectKey) {
        if (TextUtils.isEmpty(objectKey)) return "";
        int slashIndex = objectKey.lastIndexOf('/');
        return slashIndex >= 0 ? objectKey.substring(slashIndex + 1) : objectKey;
    }

    /**
     * Keeps the trailing slash, for example "imgs/and_x.jpg" gives "imgs/"; a key without a slash
     * gives an empty string.
     */
    public static String getParentPath(String objectKey) {
        if (TextUtils.isEmpty(objectKey)) return "";
        int slashIndex = objectKey.lastIndexOf('/');
        if (slashIndex < 0) return "";
        return objectKey.substring(0, slashIndex + 1);
    }

    /**
     * Returns -1 for a null or missing file, so the upload-start log can tell a missing file apart
     * from an empty one.
     */
    public static long fileLength(File file) {
        return file != null && file.exists() ? file.length() : -1;
    }

    /**
     * Returns the extension with its dot after dropping any query string, for example
     * "a/photo.png?v=1" gives ".png". The dot must lie after the last slash and must not be the
     * final character, so "a.b/file" and "name." fall back to defaultExt.
     */
    public static String getExtension(String value, String defaultExt) {
        if (!TextUtils.isEmpty(value)) {
            int queryIndex = value.indexOf('?');
            if (queryIndex >= 0) value = value.substring(0, queryIndex);
            int dot = value.lastIndexOf('.');
            if (dot > value.lastIndexOf('/') && dot < value.length() - 1) {
                return value.substring(dot);
            }
        }
        return defaultExt == null ? "" : defaultExt;
    }

    /**
     * Shows only the first and last three characters, for example "1234567890" gives "123***890";
     * values of six or fewer characters become "***" entirely.
     */
    public static String maskKey(String key) {
        if (TextUtils.isEmpty(key) || key.length() <= 6) return "***";
        return key.substring(0, 3) + "***" + key.substring(key.length() - 3);
    }

    /**
     * Gives "responseCode/errorCode" for OBS service errors and an empty string for any other
     * exception, such as a failed credential request.
     */
    public static String describeObsError(Exception error) {
        if (error instanceof ObsException) {
            ObsException obsException = (ObsException) error;
            return obsException.getResponseCode() + "/" + obsException.getErrorCode();
        }
        return "";
    }

    public final UploadResult putObjectWithRetry(String scene, String uid, String token, String deviceId,
            String filePath, String objectKey, String realName, ProgressListener progressListener) {
        // A null path becomes an empty File, which does not exist, so the start log still runs and
        // the attempt then fails.
        File file = new File(filePath == null ? "" : filePath);
        Exception lastError = null;
        for (int attempt = INITIAL_ATTEMPT; attempt <= MAX_ATTEMPTS; attempt++) {
            long startTime = System.currentTimeMillis();
            ObsClient client = null;
            try {
                logUploadStart(scene, "putObject", attempt, objectKey, realName, file);
                // Credentials and client are created inside the try, so a failed credential
                // request is retried like a failed transfer.
                client = createObsClient(uid, token, deviceId, objectKey, realName);
                PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey);
                request.setFile(file);
                if (progressListener != null) {
                    request.setProgressListener(progressListener);
                }
                // Progress callbacks fire about once per MiB transferred.
                request.setProgressInterval(1024 * 1024);
                HeaderResponse result = client.putObject(request);
                String cdnUrl = buildCdnUrl(objectKey);
                UploadResult uploadResult = new UploadResult(result.getStatusCode(), cdnUrl, objectKey);
                logUploadSuccess(scene, "putObject", attempt, uploadResult, startTime);
                // Any response without an exception is returned at once, even if its status is not
                // 200, so retries happen only on exceptions.
                return uploadResult;
            } catch (Exception e) {
                lastError = e;
                logUploadFailure(scene, "putObject", attempt, objectKey, startTime, e);
            } finally {
                closeClient(client);
            }
        }
        // Reached only after both attempts threw; the error returned is the one from the second
        // attempt.
        return UploadResult.failure(lastError);
    }

    public String buildCdnUrl(String objectKey) {
        if (TextUtils.isEmpty(objectKey)) {
            return "";
        }
        // CDN_BASE_URL already ends with '/', so leading slashes on the key are removed to avoid
        // "//" in the URL; "/imgs/a.jpg" becomes "imgs/a.jpg".
        // With the setting, the loopback server serves uploaded objects by key.
        String loopbackUrl = EnvironmentHelper.getLoopbackUrl();
        // The loopback URL, when set, is used as the base as given, so it must end with a slash
        // for the key to join correctly.
        return (loopbackUrl != null ? loopbackUrl : CDN_BASE_URL) + stripLeadingSlashes(objectKey);
    }

    /**
     * Expects a non-null value; buildCdnUrl checks for empty keys before calling.
     */
    public static String stripLeadingSlashes(String value) {
        int start = 0;
        while (start < value.length() && value.charAt(start) == '/') {
            start++;
        }
        return value.substring(start);
    }

    public String getBucketName() {
        return BUCKET_NAME;
    }

    public String getEndpoint() {
        return ENDPOINT;
    }

    public String getCdnBaseUrl() {
        return CDN_BASE_URL;
    }

    public UploadResult uploadObject(String uid, String token, String deviceId, String filePath,
            String objectKey, String realName, ProgressListener progressListener) {
        // The scene comes from the key's prefix and only labels the log lines; the upload itself
        // is identical for every scene.
        return putObjectWithRetry(resolveScene(objectKey, "putObject"), uid, token, deviceId, filePath,
                objectKey, realName, progressListener);
    }

    public UploadResult resumableUpload(String uid, String token, String deviceId, String filePath,
            String objectKey, String realName, ProgressListener progressListener) {
        String scene = resolveScene(objectKey, "resumable");
        File file = new File(filePath == null ? "" : filePath);
        Exception lastError = null;
        for (int attempt = INITIAL_ATTEMPT; attempt <= MAX_ATTEMPTS; attempt++) {
            long startTime = System.currentTimeMillis();
            ObsClient client = null;
            try {
                logUploadStart(scene, "resumable", attempt, objectKey, realName, file);
                client = createObsClient(uid, token, deviceId, objectKey, realName);
                UploadFileRequest request = new UploadFileRequest(BUCKET_NAME, objectKey);
                // The SDK reads the file from the path string, while the File object above serves
                // only the existence and size log.
                request.setUploadFile(filePath);
                // Sends 10 MiB parts over five concurrent tasks, and the checkpoint setting lets
                // the SDK record finished parts for this upload.
                request.setTaskNum(5);
                request.setPartSize(10 * 1024 * 1024);
                request.setEnableCheckpoint(true);
                if (progressListener != null) {
                    request.setProgressListener(progressListener);
                }
                HeaderResponse result = client.uploadFile(request);
                String cdnUrl = buildCdnUrl(objectKey);
                UploadResult uploadResult = new UploadResult(result.getStatusCode(), cdnUrl, objectKey);
                logUploadSuccess(scene, "resumable", attempt, uploadResult, startTime);
                return uploadResult;
            } catch (Exception e) {
                lastError = e;
                logUploadFailure(scene, "resumable", attempt, objectKey, startTime, e);
            } finally {
                closeClient(client);
            }
        }
        return UploadResult.failure(lastError);
    }

    /**
     * Maps a key prefix back to the scene that builds it. "rcmnq/acts/" must be checked before
     * "rcmnq/", since every activity key also starts with the personal prefix.
     */
    public static String resolveScene(String uploadObjectKey, String defaultScene) {
        if (uploadObjectKey == null) return defaultScene;
        if (uploadObjectKey.startsWith("imgs/")) return "avatar";
        if (uploadObjectKey.startsWith("rclog/")) return "log";
        if (uploadObjectKey.startsWith("rcmnq/acts/")) return "activity";
        if (uploadObjectKey.startsWith("rcmnq/")) return "personal";
        return defaultScene;
    }

    public static void logUploadStart(String scene, String mode, int attempt, String objectKey,
            String realName, File file) {
        // Logs existence and size before any network call, so a failed attempt can be traced back
        // to a missing or empty source file.
        Logger2.log(LOG_TAG, "upload start. scene=%s mode=%s attempt=%s/%s bucket=%s endpoint=%s objectKey=%s realName=%s fileExists=%s fileSize=%s",
                scene, mode, attempt, MAX_ATTEMPTS, BUCKET_NAME, ENDPOINT, objectKey, realName, file != null && file.exists(), fileLength(file));
    }

    public static void logUploadSuccess(String scene, String mode, int attempt, UploadResult result, long startTime) {
        Logger2.log(LOG_TAG, "upload success. scene=%s mode=%s attempt=%s statusCode=%s elapsedMs=%s objectKey=%s cdnUrl=%s",
                scene, mode, attempt, result.statusCode, System.currentTimeMillis() - startTime,
                result.objectKey, result.cdnUrl);
    }

    public static void logUploadFailure(String scene, String mode, int attempt, String uploadObjectKey,
            long startTime, Exception error) {
        // Null errors are logged as empty type and message, so this never fails while reporting a
        // failure.
        Logger2.log(LOG_TAG, "upload fail. scene=%s mode=%s attempt=%s status=%s errorType=%s errorMessage=%s elapsedMs=%s objectKey=%s",
                scene, mode, attempt, describeObsError(error),
                error == null ? "" : error.getClass().getSimpleName(),
                error == null ? "" : error.getMessage(),
                System.currentTimeMillis() - startTime, uploadObjectKey);
    }
}
