/*
 * Works out how many rows of preview items fit in a container and the spacing between them. The
 * rows argument is used as a gap size: half of it becomes gridSpacing, and it is subtracted once
 * per column from the width. The remaining width, split over gridWidth columns and divided by the
 * aspect ratio, gives the item height that fixes the row count.
 */
package app.feature;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PreviewLayoutCalculator {

    public static float defaultAspectRatio = 16f / 9f;
    public static float portraitAspectRatio = 9f/16f;

    public static GridSpec computeLayoutWithRatio(int rows, int gridWidth, float aspectRatio, int containerWidth, int containerHeight) {
        return computeLayout(rows, gridWidth, aspectRatio, containerWidth, containerHeight);
    }

    public static GridSpec computeDefaultLayout(int rows, int gridWidth, int containerWidth, int containerHeight) {
        return computeLayout(rows, gridWidth, defaultAspectRatio, containerWidth, containerHeight);
    }

    public static GridSpec computeLayout(int rows, int gridWidth, float aspectRatio, int containerWidth, int containerHeight) {
        int gridHeight = Math.max(0, rows);
        int maxColumns = Math.max(1, gridWidth);
        int gridSpacing = gridHeight / 2;
        float sanitizedAspectRatio = aspectRatio > 0 ? aspectRatio : defaultAspectRatio;

        int horizontalSlack = containerWidth - gridHeight * maxColumns;
        // When no width or no height is left, it returns a single row with the base spacing
        // instead of dividing with zero or negative sizes.
        if (horizontalSlack <= 0 || containerHeight <= 0) {
            return new GridSpec(1, maxColumns, gridSpacing, gridSpacing);
        }

        float perColumnSlack = horizontalSlack * 1.0f / maxColumns / sanitizedAspectRatio;
        if (perColumnSlack <= 0 || Float.isNaN(perColumnSlack) || Float.isInfinite(perColumnSlack)) {
            return new GridSpec(1, maxColumns, gridSpacing, gridSpacing);
        }

        int bestRows = 1;
        // height left over after placing bestRows rows
        float oneColHeight = containerHeight - 1 * perColumnSlack;
        int usedSpacing = gridSpacing * 1;

        // Example: rows 20, gridWidth 2, ratio 16/9 and a 1000 x 1200 container give spacing 10,
        // item height 270 and a cap of 5. The loop passes 930 > 280, 660 > 290 and 390 > 300, then
        // stops at 4 rows with 120 left. itemSpacing is then round((120 / 5 + 0.5) / 2) = 12.
        int maxRows = Math.max(1, containerHeight / Math.max(1, (int) perColumnSlack) + 1);
        while (oneColHeight > usedSpacing + perColumnSlack && bestRows < maxRows) {
            bestRows ++;
            usedSpacing = bestRows * gridSpacing;
            oneColHeight = containerHeight - bestRows * perColumnSlack;
        }
        float chosenImpliedHeight = oneColHeight;

        int itemSpacing = BigDecimal.valueOf((chosenImpliedHeight / (bestRows + 1) + 0.5f) / 2.0f).setScale(0, RoundingMode.HALF_UP).intValue();

        // Keeps the item gap within a factor of four of the base spacing. With gridSpacing 0, any
        // nonzero value falls back to 0.
        if (itemSpacing > gridSpacing * 4 || itemSpacing < gridSpacing * 1f / 4f) {
            itemSpacing = gridSpacing;
        }

        return new GridSpec(bestRows, maxColumns, gridSpacing, itemSpacing);
    }

}
