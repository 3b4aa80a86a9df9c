// Stand-in for com.lzf.easyfloat.EasyFloat (EasyFloat), under the name floatview.FloatWindow the code uses.
package floatview;

import com.lzf.easyfloat.EasyFloat;

/** Shows a float window: see {@link EasyFloat}. */
public class FloatWindow extends EasyFloat {
}
