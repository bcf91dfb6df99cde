/*
 * Binds to a service and lets a worker thread wait for it. bindAndAwait starts the bind and blocks
 * on the latch until onServiceConnected stores the binder and counts the latch down, then wraps
 * the binder in an OaidServiceProxy. Once a proxy exists, later calls return true without binding
 * again; a disconnect clears the proxy.
 */
package oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class OaidServiceConnection implements ServiceConnection {
    private IBinder binder;
    private OaidServiceProxy proxy;
    private String descriptor;
    private CountDownLatch latch;

    OaidServiceConnection(String descriptor, CountDownLatch latch) {
        this.descriptor = descriptor;
        this.latch = latch;
    }

    public OaidServiceProxy getProxy() {
        return proxy;
    }

    public boolean bindAndAwait(final Context context, Intent intent) {
        if (context == null) {
            return false;
        }

        if (proxy != null) {
            return true;
        }

        try {
            // ServiceConnection callbacks arrive on the main thread, so waiting there would block
            // the very delivery being awaited; the method refuses instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return false;
            }
            boolean bindResult = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (!bindResult) {
                return false;
            }
            // 等待服务启动
            latch.await();
            proxy = OaidServiceProxy.asInterface(binder, descriptor);
            return bindResult;
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.binder = service;
            latch.countDown();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.proxy = null;
        this.binder = null;
        this.latch = new CountDownLatch(1);
    }
}
