package com.alvevel.base.pay.model;

import android.text.TextUtils;

/** The Alipay result string, "resultStatus={..};memo={..};result={..}". */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus={")) {
                resultStatus = resultParam.substring("resultStatus={".length(), resultParam.lastIndexOf('}'));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
