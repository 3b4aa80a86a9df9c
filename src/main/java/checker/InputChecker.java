package checker;

import android.content.Context;
import android.text.TextUtils;

import com.ld.mine.R;

import java.util.regex.Pattern;

import app.util.StringUtils;

/**
 * Local checks of account input before a request is sent. The check methods return the message
 * to show, or an empty string when the input passes.
 */
public class InputChecker {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CODE = Pattern.compile("^\\d{4,6}$");
    /** Chinese characters, letters, digits and underscores. */
    private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");
    public static final int USER_NAME_MIN = 2;
    public static final int USER_NAME_MAX = 16;

    public static String checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return StringUtils.getString(R.string.input_phone_number);
        }
        if (!PHONE.matcher(phone).matches()) {
            return StringUtils.getString(R.string.phone_number_is_incorrect);
        }
        return "";
    }

    public static String checkPhoneAndCode(String phone, String code) {
        String msg = checkPhone(phone);
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        if (TextUtils.isEmpty(code) || !CODE.matcher(code).matches()) {
            return StringUtils.getString(R.string.input_verification_code);
        }
        return "";
    }

    public static boolean isUserNameValid(Context context, String userName) {
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        String name = userName.trim();
        return name.length() >= USER_NAME_MIN && name.length() <= USER_NAME_MAX
                && USER_NAME.matcher(name).matches();
    }
}
