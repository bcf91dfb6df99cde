/*
 * Tracks device connectivity in static fields and passes each change on to registered listeners.
 * register must run once with a Context: it snapshots the current state and then subscribes to
 * CONNECTIVITY_CHANGE broadcasts. Each broadcast refreshes the state before notifying listeners in
 * the order they were added. Listeners live in a copy-on-write list, so adding or removing one
 * during a notification does not disturb the loop in progress.
 */
package app.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util3.Logger;

public class NetworkMonitor extends BroadcastReceiver {
    private static boolean registered = false;
    private static int networkType;
    private static int networkSubtype;
    private static String networkSubtypeName;
    private static boolean connected;
    private static CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static boolean isConnected() {
        return connected;
    }

    public static int getNetworkSubtype() {
        return networkSubtype;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static void register(Context context) {
        // The static flag makes repeat calls do nothing, so only one receiver is registered.
        if (!registered) {
            NetworkMonitor receiver = new NetworkMonitor();
            connected = NetUtils.isNetworkAvailable(context);
            updateNetworkInfo(context);
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            // With no permission and a null handler, broadcasts are delivered on the main thread.
            context.registerReceiver(receiver, filter, (String)null, (Handler)null);
            registered = true;
        }
    }

    public static void addListener(NetworkChangeListener listener) {
        // Duplicates, judged by equals, are ignored, so a listener is notified at most once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    public static void removeListener(NetworkChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }

    }

    private static void updateNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, type, subtype and name keep their previous values; before
            // the first update they are 0 and null.
            if (networkInfo != null) {
                networkType = networkInfo.getType();
                networkSubtype = networkInfo.getSubtype();
                networkSubtypeName = networkInfo.getSubtypeName();
                Logger.info("sNetworkType: " + networkType + ", sNetworkSubType: " + networkSubtype);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // State is refreshed before the loop, so listeners and the static getters see the same
        // values.
        connected = NetUtils.isNetworkAvailable(context);
        updateNetworkInfo(context);
        Iterator iterator = listeners.iterator();

        while(iterator.hasNext()) {
            NetworkChangeListener listener = (NetworkChangeListener)iterator.next();
            listener.onNetworkChanged(isConnected(), getNetworkType(), getNetworkSubtype());
        }

    }

    public interface NetworkChangeListener {
        void onNetworkChanged(boolean connected, int networkType, int networkSubtype);
    }
}
