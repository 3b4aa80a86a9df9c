package util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only the characters a device or phone name may hold: letters and digits of any script,
 * spaces, '_', '-' and '.'. Anything else (emoji, symbols, line breaks) is dropped as it is typed or
 * pasted.
 */
public class NameInputFilter implements InputFilter {
    public static boolean isAllowed(int codePoint) {
        return Character.isLetterOrDigit(codePoint)
                || codePoint == ' '
                || codePoint == '_'
                || codePoint == '-'
                || codePoint == '.';
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isAllowed(codePoint)) {
                kept.append(source, i, i + count);
            } else {
                changed = true;
            }
            i += count;
        }
        // null keeps the source as typed.
        return changed ? kept.toString() : null;
    }
}
