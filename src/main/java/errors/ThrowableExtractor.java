/*
 * Static helper that returns the Throwable carried by an ErrorResult.
 */
package errors;

public abstract class ThrowableExtractor {
    public static Throwable unwrap(ErrorResult errorResult) {
        return errorResult.getThrowable();
    }
}
