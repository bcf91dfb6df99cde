/*
 * Collects chosen values for Option keys and serves as a Glide cache Key. updateDiskCacheKey feeds
 * each stored pair through that option's own updater, in map order. get falls back to the option's
 * default when no value was set.
 */
package app.option;

import java.security.MessageDigest;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
  private final SimpleArrayMap values = new CachedHashCodeArrayMap();

  private static void updateOption(Option option, Object value, MessageDigest messageDigest) {
    option.update(value, messageDigest);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      Option option = (Option) values.keyAt(i);
      Object value = values.valueAt(i);
      updateOption(option, value, messageDigest);
    }
  }

  public Object get(Option option) {
    // Uses containsKey instead of a null check, so an explicitly stored null is returned in place
    // of the default.
    if (values.containsKey(option)) {
      return values.get(option);
    }
    return option.getValue();
  }

  public void putAll(Options other) {
    // Entries from other overwrite entries with equal keys here, so the incoming value wins.
    values.putAll(other.values);
  }

  public Options set(Option option, Object value) {
    // Replaces any value already stored under an option with an equal key, and returns this so
    // calls can be chained.
    values.put(option, value);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{values=" + values + "}";
  }
}
