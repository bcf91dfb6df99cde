/*
 * Reassignable static SDK defaults. defaultTtlSeconds evaluates to 43200, which is twelve hours.
 */
package app.config2;

public abstract class SdkSettings {
    public static int mode = 1;

    public static int retryCount = 0;
    public static long defaultTtlSeconds = 12 * 60 * 60L;
}
