package app.playlist;

import androidx.lifecycle.Observer;

import bi.Function1;

import ci.FunctionAdapter;
import ci.Intrinsics;

import oh.Function;

/**
 * Wraps a function as a LiveData observer and forwards every value to it.
 */
final class FunctionObserver implements Observer, FunctionAdapter {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.e(function, "function");
        this.function = function;
    }

    @Override
    public final Function a() {
        return function;
    }

    @Override
    public final void b(Object obj) {
        this.function.c(obj);
    }

    /**
     * Two wrappers are equal when they wrap equal functions, and hashCode follows the same
     * function, so the two stay consistent.
     */
    @Override
    public final boolean equals(Object other) {
        if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
            return Intrinsics.a(a(), ((FunctionAdapter) other).a());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return a().hashCode();
    }
}
