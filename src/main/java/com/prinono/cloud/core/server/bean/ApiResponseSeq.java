/*
 * Extends the SDK's ApiResponse with a public seqresult field that neither constructor sets, so it
 * stays null until assigned.
 */
package com.prinono.cloud.core.server.bean;

import com.ld.sdk.account.api.result.ApiResponse;

public class ApiResponseSeq<T> extends ApiResponse<T> {

    public ApiResponseSeq(int code, String msg, T data) {
        super(code, msg, data);
    }

    public ApiResponseSeq(int code, String msg) {
        super(code, msg);
    }

    public SeqResult seqresult;

}
