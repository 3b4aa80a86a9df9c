/*
 * Measures how a TextView would lay out its text at a given width by building a StaticLayout from
 * the view's paint, spacing, padding, break and ellipsize settings. getVisibleLineCount subtracts
 * the compound padding, lays the text out through the builder path and caps the line count at the
 * view's max lines.
 */
package app.feature;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

/**
 * Utils to deal with textview
 *
 */
public class TextLayoutUtils {

    /**
     * Uses the older StaticLayout constructor, which always applies the view's ellipsize setting
     * and takes no max-lines limit, unlike the builder path.
     */
    public static StaticLayout createStaticLayout(TextView tv, int width) {
        return new StaticLayout(tv.getText(), 0, tv.getText().length(),
                tv.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, tv.getLineSpacingMultiplier(),
                tv.getLineSpacingExtra(), tv.getIncludeFontPadding(), tv.getEllipsize(), width);
    }

    /**
     * Justification mode is read and set in this method only from API 26, which those calls need.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static StaticLayout createBuilderLayout(TextView tv, int width) {
        StaticLayout.Builder builder = StaticLayout.Builder
                .obtain(tv.getText(), 0, tv.getText().length(), tv.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier())
                .setIncludePad(tv.getIncludeFontPadding())
                .setBreakStrategy(tv.getBreakStrategy())
                .setHyphenationFrequency(tv.getHyphenationFrequency())
                .setMaxLines(tv.getMaxLines() == -1 ? Integer.MAX_VALUE : tv.getMaxLines());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(tv.getJustificationMode());
        }

        // Ellipsizing is applied only when the view has no key listener.
        if (tv.getEllipsize() != null && tv.getKeyListener() == null) {
            builder.setEllipsize(tv.getEllipsize()).setEllipsizedWidth(width);
        }

        return builder.build();
    }

    public static int getVisibleLineCount(TextView tv, int width) {
        // For a 500 px width with 20 px left and 30 px right compound padding, the text is laid
        // out in 450 px.
        int textViewContentWidth = width - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
        StaticLayout staticLayout;
        int linesCount;

        staticLayout = createBuilderLayout(tv, textViewContentWidth);

        linesCount = staticLayout.getLineCount();

        int maxLine =  tv.getMaxLines();

        // The code treats -1 as no limit; with maxLines 3 and 5 laid-out lines the result is 3,
        // and with 2 laid-out lines it is 2.
        return (maxLine == -1 || maxLine > linesCount) ? linesCount : maxLine;
    }
}
