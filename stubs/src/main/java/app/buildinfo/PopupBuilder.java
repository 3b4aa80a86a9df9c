// Stand-in for the app-wide popup defaults of the popup library (XPopup), under the name app.buildinfo.PopupBuilder the code uses.
package app.buildinfo;

/** App-wide popup defaults set once at start (App.initUiStyle). */
public class PopupBuilder {
    public static int cornerRadius;
    public static int backgroundColor;

    public static void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    public static void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
