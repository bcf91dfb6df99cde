/*
 * Talks to the server about deposit orders. order() builds the request that creates an order, and
 * checkOrder() asks whether a paid order is confirmed, polling a few times before giving up. Both
 * report through callbacks from the request's finish listener.
 */
package com.obvalia.fishpay.pays;

import com.obvalia.fishpay.PayResultCallback;

import app.http.AppInterceptor;
import app.http.HttpClient;
import app.http.SimpleRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHelper {

    private static final String PATH_CHECK_ORDER = "/order/checkdepositorder";
    private static final String PATH_ORDER = "/order/requiredepositorder";

    /**
     * Retries allowed after the first check; with 2, a check runs at most three times, for times
     * 1, 2 and 3.
     */
    private static int sRetriesNum = 2;

    public static void checkOrder(int payMethod, long orderId, final PayResultCallback callback) {

        JSONObject inputJson = new JSONObject();
        try {
            inputJson.put("order_id", orderId);
            inputJson.put("pay_method", payMethod);
        } catch (JSONException ignored) {

        }

        // Counting starts at 1, which the retry test below relies on.
        innerCheckOrder(inputJson, 1, callback);
    }

    private static void innerCheckOrder(final JSONObject inputJson, final int times, final PayResultCallback callback) {
        new SimpleRequest(PATH_CHECK_ORDER, null, inputJson, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor interceptor) {
                HttpClient.HttpResponse response = interceptor.response;
                if (response.success) {
                    int sCode = response.data.optInt("s_code");
                    String message = interceptor.response.data.optString("message");
                    // An s_code of 1 means confirmed; onSucceed gets null, so callers must build
                    // their own PayResult.
                    if (sCode == 1) {
                        callback.onSucceed(null);
                    } else if (times <= sRetriesNum) {
                        // retry the check after a short delay
                        try {
                            // Trace with sRetriesNum 2: times 1 and 2 each wait 2 seconds on the
                            // listener's thread and retry, and times 3 reaches onFailed.
                            Thread.sleep(2000);
                            innerCheckOrder(inputJson, times + 1, callback);
                        } catch (InterruptedException ignored) {
                        }
                    } else {
                        callback.onFailed(interceptor.response.errorCode, message);
                    }
                } else {
                    // A failed request is reported at once, with no retry.
                    callback.onFailed(response.errorCode, response.getErrorMessage());
                }
            }
        }).execute();
    }

    /**
     * Returns the request without executing it; the caller must call execute(), as
     * PayRequest.request does, and can keep it for cancel().
     */
    public static SimpleRequest order(JSONObject jo,  final OrderResultCallback callback) {
        return new SimpleRequest(PATH_ORDER, null, jo, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor interceptor) {
                // With no callback the response is dropped.
                if (callback == null) {
                    return;
                }

                HttpClient.HttpResponse response = interceptor.response;
                if (response.success) {
                    PayOrderOutput output = new PayOrderOutput(response.data);
                    callback.onSucceed(output);
                } else {
                    callback.onFailed(response.errorCode, response.getErrorMessage());
                }
            }
        });
    }
}
