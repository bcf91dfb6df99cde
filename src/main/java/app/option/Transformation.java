package app.option;

import android.content.Context;

import engine.DnsConfig;

/**
 * Every transformation is also a CacheKey and must feed the disk cache key.
 */
public interface Transformation extends CacheKey {
  DnsConfig transform(Context context, DnsConfig resource, int outWidth,
      int outHeight);
}
