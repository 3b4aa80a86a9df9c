package app.feature;

/**
 * Grid of preview tiles computed by PreviewLayoutCalculator: how many rows fit, how many columns
 * (spanCount), the spacing between tiles and the spacing chosen for the items.
 */
public class GridSpec {
    public final int rows;
    public final int spanCount;
    public final int spacing;
    public final int itemSpacing;

    public GridSpec(int rows, int spanCount, int spacing, int itemSpacing) {
        this.rows = rows;
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.itemSpacing = itemSpacing;
    }

    @Override
    public String toString() {
        return "GridSpec{rows=" + rows + ", spanCount=" + spanCount + ", spacing=" + spacing
                + ", itemSpacing=" + itemSpacing + '}';
    }
}
