/*
 * Watches connectivity broadcasts and tells registered listeners when the connected network type
 * changes. register installs the receiver once. Each broadcast is handled on the executor: it
 * reads the active network, updates NetworkStatus's connected flag and compares the type name with
 * lastNetwork. Listeners are added under a lock on the list and called from a snapshot on the
 * executor's thread.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import executor.ExecutorFactory;
import app.util3.Logger;

public class NetworkMonitor {
    private Context context;
    /**
     * Holds the last connected type name. It is never set back to None_Network, so dropping and
     * reconnecting to the same type notifies no one.
     */
    private String lastNetwork = "None_Network";
    private ExecutorService executor;

    public static NetworkMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ArrayList<NetworkListener> listeners = new ArrayList<>();

    private NetworkMonitor() {
        executor = ExecutorFactory.create("network");

    }

    public void register(Context context) {
        if (context == null) {
            throw new IllegalStateException("Context can't be null");
        }
        // Only the first call has any effect, because this.context stays set afterwards. If the
        // permission is missing, the context is still kept and no receiver is ever registered.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    try {
                        // Reading connectivity and calling listeners happen on the executor rather
                        // than in onReceive. A failure to submit the task is swallowed.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // isInitialStickyBroadcast skips the connectivity intent
                                    // Android replays at registration, so only later changes
                                    // count.
                                    if (!isInitialStickyBroadcast() && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && hasNetworkPermission(context)) {
                                        String networkName = detectCurrentNetwork();
                                        NetworkStatus.getInstance().setConnected(!networkName.equals("None_Network"));
                                        if (!networkName.equals("None_Network")) {
                                            // Example: with lastNetwork WIFI, a new MOBILE network
                                            // notifies the listeners. A disconnect then marks
                                            // NetworkStatus disconnected but keeps MOBILE.
                                            // Reconnecting to MOBILE notifies no one, since the
                                            // comparison ignores case.
                                            if (!networkName.equalsIgnoreCase(lastNetwork)) {
                                                ArrayList<NetworkListener> snapshot;
                                                synchronized (listeners) {
                                                    // Copies the list under its lock so the listener
                                                    // calls run without holding that lock.
                                                    snapshot = new ArrayList<>(listeners);
                                                }
                                                for (NetworkListener listener : snapshot) {
                                                    listener.onNetworkChanged(networkName);
                                                }
                                            }
                                        }
                                        if (!networkName.equals("None_Network")) {
                                            lastNetwork = networkName;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {

                    }
                }
            };
            try {
                if (hasNetworkPermission(this.context)) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    this.context.registerReceiver(receiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static boolean hasNetworkPermission(Context context) {
        try {
            // checkPermission returns 0, which is PackageManager.PERMISSION_GRANTED, when the
            // permission is granted. Any Throwable is logged and treated as not granted.
            return hasPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0;
        } catch (Throwable e) {
            Logger.error("check network info permission fail", e);
            return false;
        }
    }

    /**
     * Yields the type name, such as WIFI. It yields None_Network when no active network is both
     * available and connected, when the name is null, or when the lookup throws.
     */
    private String detectCurrentNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                String name = info.getTypeName();
                if (Logger.isEnabled()) {
                    Logger.debug("[detectCurrentNetwork] - Network name:" + name + " subType name: " + info.getSubtypeName());
                }
                return name == null ? "None_Network" : name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "None_Network";
    }

    private static int hasPermission(Context context, String perm) {
        return context.checkPermission(perm, Process.myPid(), Process.myUid());
    }

    public void addListener(NetworkListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public interface NetworkListener {
        void onNetworkChanged(String newNetwork);
    }

    private static abstract class SingletonHolder {
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }
}
