/*
 * Ends a user's session in two ways. logout drops the local account first, then, off the main
 * thread, clears stored preferences and tells the server. unRegister asks the server whether the
 * account may be cancelled and requests the cancellation only when that check passes. It logs out
 * locally only once the cancellation itself passes. Wherever a step is refused, the server's
 * reasons are joined and shown as a toast.
 */
package com.alvevel.yueduying.helper

import app.account.AccountImpl
import android.text.TextUtils
import net.ellazo.HttpApi
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.CheckLogoff
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.json.JSONException
import app.update.Prefs
import toast.ToastUtil

fun logout() {
    AccountImpl.getInstance().logout()
    // The local logout call is made before the coroutine starts and does not wait for the server
    // request.
    CoroutineScope(Dispatchers.Default).launch {
        Prefs.onLogout()
        AccountImpl.getEnv().request("/baseapi/base/account/logout", null) { rsp ->
            if (rsp != null) {
                val jsApi = rsp.result
                // Only an explicit unsuccessful result is shown; a null response or a null result
                // passes silently.
                if (jsApi != null && !jsApi.success) {
                    ToastUtil.show(jsApi.errorMessage)
                }
            }
        }
    }
}

fun unRegister() {
    HttpApi.INSTANCE.checkLogoffStatus(object : HttpCallback.SimpleHttpCallback<CheckLogoff>() {
        @Throws(JSONException::class)
        override fun onResponse(checkLogoff: CheckLogoff?) {
            if (checkLogoff != null && checkLogoff.pass) {
                HttpApi.INSTANCE.logoff(object : HttpCallback.SimpleHttpCallback<CheckLogoff>() {
                    override fun onResponse(checkLogoff: CheckLogoff?) {
                        if (checkLogoff != null) {
                            if (checkLogoff.pass) {
                                AccountImpl.getInstance().logout()
                            } else {
                                val tips = checkLogoff.reasons
                                if (tips != null) {
                                    // Each reason gets a trailing semicolon, so ["a", "b"] becomes
                                    // "a;b;"; an empty list keeps the string empty and no toast
                                    // appears.
                                    var finalTips: String? = ""
                                    for (i in tips.indices) {
                                        finalTips += "${tips[i]};"
                                    }
                                    if (!TextUtils.isEmpty(finalTips)) {
                                        ToastUtil.show(finalTips)
                                    }
                                }
                            }
                        }
                    }
                })
            } else if (checkLogoff != null) {
                // Same joining as in the cancellation step, applied to the check's reasons; a null
                // check response shows nothing.
                val tips = checkLogoff.reasons
                if (tips != null) {
                    var finalTips: String? = ""
                    for (i in tips.indices) {
                        finalTips += "${tips[i]};"
                    }
                    if (!TextUtils.isEmpty(finalTips)) {
                        ToastUtil.show(finalTips)
                    }
                }
            }
        }
    })
}
