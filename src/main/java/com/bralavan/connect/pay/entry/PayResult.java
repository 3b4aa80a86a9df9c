/*
 * Serializable holder for a payment outcome: a status code, result text, a memo and an untyped
 * extra. It can be built from the key/value map a payment SDK returns, from a bare status code, or
 * empty with its fields set directly. isSuccessful treats status 9000 as success.
 */
package com.bralavan.connect.pay.entry;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class PayResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String resultStatus;
    public String result;
    public String memo;
    public Object extra;

    public PayResult() {
    }

    /**
     * A null map leaves every field null. Keys other than resultStatus, result and memo are
     * ignored, and extra is never filled here.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public PayResult(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * The constant is the receiver, so a null status gives false instead of throwing. A status
     * such as 8000 also gives false.
     */
    public boolean isSuccessful() {
        return "9000".equals(resultStatus);
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                ", extra=" + extra +
                '}';
    }

}
