// Stand-in for the account SDK's init result (com.ld.sdk.account.api.result).
package com.ld.sdk.account.api.result;

/**
 * The account service's configuration for this app: the secret of the carrier one-tap login
 * (empty where there is none).
 */
public class InitResult {
    public String oneClickPhoneSecretAndroid;

    @Override
    public String toString() {
        return "InitResult{oneClickPhoneSecretAndroid=" + (oneClickPhoneSecretAndroid == null || oneClickPhoneSecretAndroid.isEmpty() ? "none" : "set") + '}';
    }
}
