package com.ld.projectcore.base;

import android.content.Intent;

/**
 * Hears the result of a screen started with startActivity or startFragment.
 */
public interface OnResultListener {
    void onResult(int resultCode, Intent data);
}
