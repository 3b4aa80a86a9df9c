// Stand-in for the account SDK's response envelope (com.ld.sdk.account): {"code","message","data"}.
package com.ld.sdk.account.api.result;

/**
 * The envelope every server answer comes in. The business services answer code 0 for success,
 * the account service code 200; both count as success.
 */
public class ApiResponse<T> {
    public static final int CODE_OK = 0;
    public static final int CODE_ACCOUNT_OK = 200;

    public int code;
    public String message;
    public T data;

    public ApiResponse() {
    }

    public ApiResponse(int code, String msg, T data) {
        this.code = code;
        this.message = msg;
        this.data = data;
    }

    public ApiResponse(int code, String msg) {
        this(code, msg, null);
    }

    public boolean isSuccess() {
        return code == CODE_OK || code == CODE_ACCOUNT_OK;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
