// Stand-in for com.ld.smile.LDSdk (the overseas account and billing SDK).
package com.ld.smile;

import android.content.Context;

import java.io.File;

/** The overseas SDK's entry: it keeps a log file in the app's files folder. */
public final class LDSdk {
    private static Context context;

    private LDSdk() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Store billing code of an answer without a billing service: the item was not bought. */
    public static final int BILLING_UNAVAILABLE = 3;

    /**
     * Asks the store for the details (id, localized price) of the products. Without a billing
     * service the answer is an empty list.
     */
    public static void queryProductDetails(Context ctx, java.util.List<String> productIds, com.ld.smile.internal.LDCallback<java.util.List<java.util.Map<String, String>>> callback) {
        if (callback != null) callback.a(new java.util.ArrayList<>(), null);
    }

    /**
     * Starts the store purchase of a product for an order. Without a billing service nothing is
     * bought: the callback always gets BILLING_UNAVAILABLE.
     */
    public static void launchBilling(android.app.Activity activity, String productId, String orderId, com.ld.smile.internal.LDCallback<String> callback) {
        if (callback != null) callback.a(null, new com.ld.smile.internal.LDException(BILLING_UNAVAILABLE, "billing unavailable"));
    }

    /** The SDK's log file (null before init). */
    public static File getLogFile() {
        if (context == null) return null;
        return new File(new File(context.getFilesDir(), "ldsdk"), "ldsdk.log");
    }
}
