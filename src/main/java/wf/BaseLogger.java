/*
 * Base logger that gates each log call on an enabled switch and a level check, then hands the
 * record to the subclass's print.
 */
package wf;

public abstract class BaseLogger {
    private LaneInfo printer;
    /**
     * Volatile so a level or switch changed on one thread is seen by log on others without
     * locking; the constructors overwrite these initial values.
     */
    private volatile int level = LoggerDefaults.LEVEL;
    private volatile boolean enabled = true;

    public BaseLogger() {
        this(LoggerDefaults.LEVEL, true, LaneInfo.DEFAULT);
    }

    public void setPrinter(LaneInfo printer) {
        this.printer = printer;
    }

    protected abstract void print(int priority, Thread thread, long time, String tag, String message, Throwable tr);

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public LaneInfo getPrinter() {
        return this.printer;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public BaseLogger(int level, boolean enabled, LaneInfo printer) {
        setLevel(level);
        setEnabled(enabled);
        setPrinter(printer);
    }

    public void log(int priority, Thread thread, long time, String tag, String message, Throwable tr) {
        // print is never reached while disabled, whatever the level.
        if (isEnabled() && LogLevel.Companion.isLoggable(this.level, priority)) {
            print(priority, thread, time, tag, message, tr);
        }
    }
}
