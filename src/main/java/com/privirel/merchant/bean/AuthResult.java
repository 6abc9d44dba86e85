package com.privirel.merchant.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map returned by the Alipay SDK's AuthTask.authV2: resultStatus, memo and result, where
 * result is "k=v&k=v" text holding result_code, auth_code, alipay_open_id and user_id. Values may
 * be wrapped in quotes or braces; removeBrackets strips them. Success is status "9000" with
 * result code "200".
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            String name = pair.substring(0, index).trim();
            String value = pair.substring(index + 1).trim();
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            switch (name) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Strips surrounding quotes and braces, e.g. "\"{200}\"" becomes "200".
     */
    private String removeBrackets(String value) {
        while (value.length() >= 2 && (value.startsWith("\"") && value.endsWith("\"")
                || value.startsWith("{") && value.endsWith("}"))) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
