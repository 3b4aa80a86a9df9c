package ime;

import android.text.InputType;

/**
 * Input types of a remote text field that the local edit text cannot mirror as they are.
 */
public final class InputTypeUtils {
    private InputTypeUtils() {
    }

    /**
     * Number, phone and date fields, and every password variation, are typed as plain text.
     */
    public static boolean needsFallback(int inputType) {
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        if (inputClass != InputType.TYPE_CLASS_TEXT) {
            return true;
        }
        return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
    }
}
