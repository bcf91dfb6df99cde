/*
 * Names one setting used as a map key in Options; its equality and hash depend only on the key
 * string, not on the default value or the updater. The updater decides how a chosen value is
 * written into a disk-cache digest. keyOnly and withValue share one updater that writes nothing,
 * so options built with them leave the cache key unchanged. The key's bytes are encoded on first
 * use and reused after that.
 */
package app.option;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

public final class Option {
  private static final CacheKeyUpdater emptyUpdater = new CacheKeyUpdater() {
    @Override
    public void update(byte[] keyBytes, Object value,
        MessageDigest messageDigest) {
    }
  };
  private final String key;
  private final Object value;
  private final CacheKeyUpdater updater;
  /**
   * Filled lazily by getKeyBytes. Because it is volatile, other threads see the filled array; a
   * race only encodes the same bytes twice.
   */
  private volatile byte[] cachedKeyBytes;

  private Option(String key, Object value, CacheKeyUpdater updater) {
    // An empty key or a null updater fails here, when the option is created, instead of at first
    // use.
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.updater = Preconditions.checkNotNull(updater);
  }

  public static Option create(String key, Object value, CacheKeyUpdater updater) {
    return new Option(key, value, updater);
  }

  private static CacheKeyUpdater getEmptyUpdater() {
    return emptyUpdater;
  }

  private byte[] getKeyBytes() {
    if (cachedKeyBytes == null) {
      cachedKeyBytes = key.getBytes(Key.CHARSET);
    }
    return cachedKeyBytes;
  }

  public static Option keyOnly(String key) {
    return new Option(key, null, getEmptyUpdater());
  }

  public static Option withValue(String key, Object value) {
    return new Option(key, value, getEmptyUpdater());
  }

  public Object getValue() {
    return value;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Option) {
      Option other = (Option) obj;
      // Options with the same key but different defaults or updaters are equal, so one replaces
      // the other inside Options.
      return key.equals(other.key);
    }
    return false;
  }

  public void update(Object value, MessageDigest messageDigest) {
    // The value comes from the caller; Options passes the value it stored, not this option's
    // default.
    updater.update(getKeyBytes(), value, messageDigest);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{key='" + key + "'}";
  }

  public interface CacheKeyUpdater {
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
  }
}
