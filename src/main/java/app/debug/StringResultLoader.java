/*
 * Fetches one state string from NetState once per process and caches it, queuing callbacks that
 * arrive while the fetch is in progress. Static flags guarded by the class lock track loading and
 * loaded. dispatchResult stores the value, marks it loaded and hands it to every queued callback.
 */
package app.debug;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.state.NetState;

public abstract class StringResultLoader {
    private static String result = "";
    private static boolean loading;
    private static boolean loaded;
    private static final List callbacks = new ArrayList();

    static void notifyLoaded(String result) {
        dispatchResult(result);
    }

    private static void dispatchResult(String newResult) {
        List<ResultCallback> pending;
        synchronized (StringResultLoader.class) {
            result = newResult == null ? "" : newResult;
            loaded = true;
            loading = false;
            // Callbacks are copied and cleared under the lock but invoked outside it, so a
            // callback can call fetchResult again without holding the lock.
            pending = new ArrayList<ResultCallback>(callbacks);
            callbacks.clear();
        }
        for (ResultCallback cb : pending) {
            cb.onResult(newResult == null ? "" : newResult);
        }
    }

    public static void fetchResult(Context context, ResultCallback cb) {
        if (cb == null) {
            return;
        }

        if (NetState.isOffline()) {
            // Offline, the empty result is cached as loaded, so later calls also get an empty
            // string, even when back online, until publishResult stores a new value.
            dispatchResult("");
            cb.onResult(result);
            return;
        }

        synchronized (StringResultLoader.class) {
            if (loaded) {
                cb.onResult(result);
                return;
            }
            callbacks.add(cb);
            // Only the first caller starts a fetch; later callers wait in the queue.
            if (loading) {
                return;
            }
            loading = true;
        }

        try {
            NetState.fetchState(context.getApplicationContext(), new NetState.StateListener() {
                @Override
                public void onStateChanged(String stateCode) {
                    notifyLoaded(stateCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dispatchResult("");
        }
    }

    public static void publishResult(String result) {
        dispatchResult(result);
    }

    public interface ResultCallback {
        void onResult(String result);
    }
}
