/*
 * Holds a single WebManager in a static field: Companion.getInstance creates it on first use,
 * while the static getInstance returns the field as it is, null until Companion has created one or
 * setInstance was called.
 */
package app.webview2;

import android.app.Activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebManager {

    public static final Companion Companion = new Companion(null);

    private static WebManager instance;

    /**
     * Does nothing; the instance stays in the static field.
     */
    public final void release() {
    }

    public static final WebManager getInstance() {
        return instance;
    }

    public static final void setInstance(WebManager instance) {
        WebManager.instance = instance;
    }

    public final void checkActivity(Activity activity) {
        // Only checks that activity is not null and throws otherwise.
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private final WebManager ensureInstance() {
            if (WebManager.getInstance() == null) {
                WebManager.setInstance(new WebManager());
            }
            return WebManager.getInstance();
        }

        /**
         * Never returns null: ensureInstance creates the instance when the field is empty.
         */
        public final WebManager getInstance() {
            WebManager m = ensureInstance();
            Intrinsics.checkNotNull(m);
            return m;
        }
    }
}
