package app.upload;

import android.content.Context;

public class AccountApi {
    public static AccountApi get(Context context) { return null; }
    public static AccountApi getInstance(Context context) { return null; }
    public static AccountApi getSigner(Context context) { return null; }
}
