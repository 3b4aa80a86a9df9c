package validation;

import java.util.regex.Pattern;

/**
 * Format checks of mainland ID card numbers: the 15-digit form, the 18-digit form (last character
 * a digit or X) and the 18-digit form with a valid check character.
 */
public class IdCardValidator {
    private static final Pattern ID_15 = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}$");
    private static final Pattern ID_18 = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}[0-9Xx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isIdCard15(String idCard) {
        return idCard != null && ID_15.matcher(idCard).matches();
    }

    public static boolean isIdCard18(String idCard) {
        return idCard != null && ID_18.matcher(idCard).matches();
    }

    /**
     * The 18-digit form whose last character matches the weighted sum of the first 17 digits.
     */
    public static boolean isIdCard18Exact(String idCard) {
        if (!isIdCard18(idCard)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
