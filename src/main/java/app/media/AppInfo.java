/*
 * Adds an app's label, package name, loaded icon and saved icon file to a file entry.
 */
package app.media;

import android.graphics.drawable.Drawable;

/** App的实体对象 */
public class AppInfo extends MediaItem {
    public String appLabel;
    public String packageName;
    public Drawable icon;// 图标
    public String iconPath;//图标地址
    public String iconFileName;
}
