/*
 * Attaches a CoroutineTextWatcher to a TextView: the watcher is built from an optional callback
 * and a coroutine context, handed to init for setup, and only then registered.
 */
package com.alvevel.base.widget;

import android.widget.TextView;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

public abstract class TextWatcherUtilsKt {
    /**
     * init runs before registration, so anything it configures is in place for the first text
     * change; callback may be null.
     */
    public static final void bindTextWatcher(TextView textView, Function0 callback, CoroutineContext context, Function1 init) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(init, "init");
        CoroutineTextWatcher coroutineTextWatcher = new CoroutineTextWatcher(callback, context);
        init.invoke(coroutineTextWatcher);
        textView.addTextChangedListener(coroutineTextWatcher);
    }

    /**
     * Default-argument bridge: bit 1 leaves callback null, and bit 2 takes the context from
     * Dispatchers.getMain().
     */
    public static void bindTextWatcher$default(TextView textView, Function0 callback, CoroutineContext context, Function1 init, int i, Object obj) {
        if ((i & 1) != 0) {
            callback = null;
        }
        if ((i & 2) != 0) {
            context = Dispatchers.getMain();
        }
        bindTextWatcher(textView, callback, context, init);
    }
}
