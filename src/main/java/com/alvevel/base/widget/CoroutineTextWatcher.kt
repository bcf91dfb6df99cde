/*
 * Adapts Android's TextWatcher callbacks into coroutines: each before, on and after text-change
 * event launches its stored suspend listener in a new coroutine, and events without a listener do
 * nothing. The scope is asked from scopeProvider on every event, so a provider that reads a field
 * sees its latest value; when the provider is absent or returns null, a fresh scope is built from
 * context. Each listener gets the launched coroutine's scope as its receiver.
 */
package com.alvevel.base.widget

import android.text.Editable
import android.text.TextWatcher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CoroutineTextWatcher(
    // 可空的作用域提供者，用于获取CoroutineScope
    private val scopeProvider: (() -> CoroutineScope?)?,
    // 协程上下文，用于启动协程，以及在没有提供CoroutineScope时创建新的作用域
    private val context: CoroutineContext,
) : TextWatcher {

    // 协程监听器，用于在文本变化之前执行
    private var beforeListener: (suspend CoroutineScope.(charSequence: CharSequence?, start: Int, count: Int, after: Int) -> Unit)? =
        null

    // 协程监听器，用于在文本变化之后执行
    private var afterListener: (suspend CoroutineScope.(editable: Editable?) -> Unit)? = null

    // 协程监听器，用于在文本变化时执行
    private var onChangedListener: (suspend CoroutineScope.(charSequence: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? =
        null

    /**
     * 设置协程监听器，用于在文本变化时执行
     *
     * @param listener 协程监听函数，参数分别为：当前文本、起始位置、被替换的长度、新增的长度
     */
    fun setOnChangedListener(
        listener: suspend CoroutineScope.(charSequence: CharSequence?, start: Int, before: Int, count: Int) -> Unit,
    ) {
        // Replaces any earlier listener; onTextChanged reads it again on each event, so it may be
        // set after the watcher is attached.
        onChangedListener = listener
    }

    override fun afterTextChanged(original: Editable?) {
        val listener = afterListener ?: return
        // A fallback scope made here is tied only to whatever job context carries, not to any view
        // lifecycle.
        with(scopeProvider?.invoke() ?: CoroutineScope(context)){
            launch(context) {
                listener(this, original)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        val listener = beforeListener ?: return

        with(scopeProvider?.invoke() ?: CoroutineScope(context)){
            launch(context) {
                listener(this, s, start, count, after)
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Returning before the scope lookup means no scope or coroutine is created while no
        // listener is set.
        val listener = onChangedListener ?: return

        // 在本地作用域内执行协程
        with(scopeProvider?.invoke() ?: CoroutineScope(context)) {
            // 启动协程
            launch(context) {
                // 执行onChangedListener
                listener(this, s, start, before, count)
            }
        }
    }
}
