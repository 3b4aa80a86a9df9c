package app.util;

import java.util.Locale;

/**
 * Packet loss as a percentage text: a rate of 0.0123 gives "1.23%".
 */
public final class LossRateFormatter {
    private LossRateFormatter() {
    }

    public static String formatRate(double rate) {
        return String.format(Locale.US, "%.2f%%", rate * 100);
    }
}
