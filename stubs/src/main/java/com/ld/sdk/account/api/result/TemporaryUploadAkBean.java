// Stand-in for the account SDK's temporary upload credentials (com.ld.sdk.account.api.result).
package com.ld.sdk.account.api.result;

/**
 * Short-lived object storage credentials for one upload directory, and when they expire.
 */
public class TemporaryUploadAkBean {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
}
