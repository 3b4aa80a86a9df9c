/*
 * Blocks any inserted text that contains a newline or carriage return: returning the empty string
 * discards the whole inserted span, while null accepts it unchanged.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

public class SingleLineFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '\n' || source.charAt(i) == '\r') {
                return "";
            }
        }
        return null;
    }
}
