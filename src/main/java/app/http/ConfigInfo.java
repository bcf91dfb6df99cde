package app.http;

/**
 * How many backup hosts a failed URL may try.
 */
public class ConfigInfo {
    private int tryCount = 3;

    public int getTryCount() {
        return this.tryCount;
    }
}
