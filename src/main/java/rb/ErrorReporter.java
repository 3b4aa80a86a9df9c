package rb;

import android.text.TextUtils;

import app.log.Logger2;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * Reports a business error code that ends a request for good (no retry): it goes to the log, and
 * the user sees the app's text for that code when there is one.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";
    private static volatile ErrorReporter instance;

    public static ErrorReporter getInstance() {
        if (instance == null) {
            synchronized (ErrorReporter.class) {
                if (instance == null) {
                    instance = new ErrorReporter();
                }
            }
        }
        return instance;
    }

    public void report(int code) {
        String message = StringUtils.getErrorMessage(code);
        Logger2.log(TAG, "report code:%s message:%s", code, message);
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showDefaultText(message);
        }
    }
}
