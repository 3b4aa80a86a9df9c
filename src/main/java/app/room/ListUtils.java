/*
 * Copies an array into a new list wrapped as unmodifiable, throwing NullPointerException at the
 * first null element it meets.
 */
package app.room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ListUtils {
    public static List toUnmodifiableList(Object[] items) {
        List arrays = new ArrayList(items.length);
        for (Object i: items) {
            arrays.add(Objects.requireNonNull(i));
        }
        return Collections.unmodifiableList(arrays);
    }
}
