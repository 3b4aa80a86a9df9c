package app.util;

import java.util.Locale;

/**
 * Shows a loss rate given as a fraction (0.02) as a percentage ("2.00%").
 */
public final class LossRateFormatter {

    private LossRateFormatter() {
    }

    public static String formatRate(double rate) {
        return String.format(Locale.US, "%.2f%%", rate * 100.0);
    }
}
