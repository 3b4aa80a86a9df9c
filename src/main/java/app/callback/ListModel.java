/*
 * Index-based list model contract covering item lookup, insertion, replacement, ranged and full
 * reads, and loading and has-more flags. It declares INVALID_INDEX as -1, and the @NonNull
 * annotations mark each list-returning method as never returning null.
 */
package app.callback;

import androidx.annotation.NonNull;

import java.util.List;

public interface ListModel {

    int INVALID_INDEX = -1;

    @NonNull
    List<?> getItemsAt(int index);

    int indexOfItem(Object target);

    int insertItem(int index, int count, Object data);

    int setItem(int index, Object data);

    @NonNull
    List<?> getAllItems();

    boolean isLoading();

    @NonNull
    List<?> getItemsRange(int start, int count);

    boolean hasMore();
}
