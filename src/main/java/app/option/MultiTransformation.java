/*
 * Chains several transformations into one. transform feeds each step's output into the next step
 * and returns the last result. The disk cache key is built by feeding every step's key into one
 * digest in the chain's order. Equality and hash depend on the ordered list, so the same steps in
 * a different order count as a different transformation with a different cache entry.
 */
package app.option;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation implements Transformation {
  private final Collection transformations;

  public MultiTransformation(Transformation... transformations) {
    // Rejecting an empty chain means transform always calls at least one step.
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    // Arrays.asList wraps the caller's array without copying it, so later writes to that array
    // show through.
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    for (Transformation transformation : (Collection<Transformation>) transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @Override
  public Resource transform(Context context, Resource resource, int outWidth,
      int outHeight) {
    Resource previous = resource;
    Resource current = resource;

    for (Transformation transformation : (Collection<Transformation>) transformations) {
      current = transformation.transform(context, previous, outWidth, outHeight);
      // Recycle intermediate results that are neither the input nor the new result
      if (previous != null && !previous.equals(resource) && !previous.equals(
          current)) {
        previous.recycle();
      }
      // Trace with steps A then B. After A, previous is still the input, so nothing is recycled.
      // After B, A's output is recycled unless B returned it unchanged. The caller's input is
      // never recycled here.
      previous = current;
    }

    return current;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof MultiTransformation) {
      MultiTransformation other = (MultiTransformation) obj;
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
