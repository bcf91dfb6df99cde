/*
 * Base activity that reads an extra bundle and a screen check before creation, then sets up the
 * window and hides system bars. A network callback is registered when isValidIntent runs and is
 * removed in onDestroy. Network loss and later recovery reach the overridable onNetworkLost and
 * onNetworkRestored hooks on the main thread.
 */
package com.alvevel.base.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.alvevel.business.app.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.ScreenUtils
import app.util4.SystemBarHelper
import app.util4.WindowUtils

abstract class BaseAppActivity : BaseActivity() {
    protected var extraBundle: Bundle? = null
        private set
    protected var checkedFlag = false
        private set
    /**
     * Set by every onLost and cleared by the next onAvailable, so a restore is reported only after
     * a recorded loss.
     */
    private var networkLost = false
    private lateinit var connectivityManager: ConnectivityManager

    override fun onPreCreate() {
        extraBundle = intent.getBundleExtra("activity_extra")
        checkedFlag = ScreenUtils.check(this)
    }

    override fun isValidIntent(): Boolean {
        // Registers the callback as a side effect, and the intent is always accepted.
        registerNetworkCallback()
        return true
    }
    
    override fun getLayoutId(): Int = layoutId

    override fun initViews() {

    }

    override fun bindEvents() {

    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate because registerNetworkCallback reads this lateinit
        // field. An unset read would throw inside runCatching, and registration would be skipped.
        connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        super.onCreate(savedInstanceState)
        WindowUtils.setupWindow(window)
        SystemBarHelper.INSTANCE.hideSystemBars(this)
    }
    
    private var registered = false

    private val networkCallback = NetworkStateCallback()

    /**
     * Dang ky network callback
     */
    fun registerNetworkCallback() {
        runCatching {
            val request = NetworkRequest.Builder()
                .build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
            registered = true
        }
    }

    override fun onDestroy() {
        unregisterNetworkCallback()
        super.onDestroy()
    }

    private fun unregisterNetworkCallback() {
        runCatching {
            // Skips unregistering a callback that never registered, which ConnectivityManager
            // would reject.
            if (registered) {
                connectivityManager.unregisterNetworkCallback(networkCallback)
                registered = false
            }
        }
    }

    protected open fun onNetworkLost() {
    }

    protected open fun onNetworkRestored() {
    }

    private inner class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // For example, onLost then onAvailable gives one onNetworkRestored call, while
            // onAvailable with no prior loss gives none.
            if (networkLost) {
                networkLost = false
                lifecycleScope.launch(Dispatchers.Main) {
                    this@BaseAppActivity.onNetworkRestored()
                }
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            networkLost = true
            // Callbacks may arrive off the main thread, so the hook is posted to Main.
            // lifecycleScope cancels pending launches once the activity is destroyed.
            lifecycleScope.launch(Dispatchers.Main) {
                onNetworkLost()
            }
        }
    }
}
