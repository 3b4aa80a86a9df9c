/*
 * Supplies a no-op TextWatcher: all three callbacks have empty bodies, so a subclass overrides
 * only the callback it needs and the others stay silent.
 */
package app.text;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

public class EmptyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(@NonNull Editable s) {
    }
}
