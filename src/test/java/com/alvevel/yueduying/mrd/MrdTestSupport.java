package com.alvevel.yueduying.mrd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.AccountImpl;
import app.base.AppHelper;

/**
 * For the MRD tests: the backend replacement with the seed's demo account logged in, a wait that
 * runs the main looper while requests go over loopback, and lookups in the screen.
 */
final class MrdTestSupport {
    private MrdTestSupport() {
    }

    static Store.Account account;

    /** Starts the backend (once per JVM) and logs the demo account in with a fresh session. */
    static BackendServer loggedIn() {
        BackendServer server = LocalBackend.start();
        Store store = server.store();
        account = store.findByPhone("86", "13800000001");
        String token = store.openSession(account);
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", token);
        return server;
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A tap; the player pane's buttons act after their press animation. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** the pager's page of that type, once it is added with a view */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** the first RecyclerView under the view */
    static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the first view of the type under root */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** the row view at the position, bound by the list's own adapter */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.Adapter adapter = list.getAdapter();
            holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
        }
        return holder.itemView;
    }
}
