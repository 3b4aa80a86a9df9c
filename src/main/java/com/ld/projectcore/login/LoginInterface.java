package com.ld.projectcore.login;

import android.app.Activity;

/**
 * Opens a login page of the given kind.
 */
public interface LoginInterface {
    enum LoginType {
        /** One-tap login with the phone number of the SIM. */
        ONK_KEY,
        /** Login with a phone number and an SMS code. */
        PHONE
    }

    void gotoLogin(Activity activity, LoginType loginType);
}
