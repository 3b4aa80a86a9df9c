// Stand-in for com.lxj.xpopup.util.XPopupUtils (XPopup), under the name photoviewer.ImageUtils the code uses.
package photoviewer;

import com.lxj.xpopup.util.XPopupUtils;

/** Window sizes, dp conversion and popup size limits: see {@link XPopupUtils}. */
public class ImageUtils extends XPopupUtils {
}
