/*
 * Tallies how often each int key is seen and reports every key that shares the highest tally.
 */
package geometry;

import com.google.zxing.pdf417.PDF417Common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个简单的计数器
 */
final class ModeCounter {

  private final Map<Integer, Integer> counts;

  ModeCounter() {
    this.counts = new HashMap<>();
  }

  int[] mostFrequentKeys() {
    Collection<Integer> maxKeys = new ArrayList<>();
    int maxCount = -1;

    for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
      // A strictly larger count discards the keys gathered so far, while an equal count joins
      // them, so all tied keys are kept in HashMap iteration order.
      if (entry.getValue() > maxCount) {
        maxCount = entry.getValue();
        maxKeys.clear();
        maxKeys.add(entry.getKey());
      } else if (entry.getValue() == maxCount) {
        maxKeys.add(entry.getKey());
      }
    }
    // With no increments the loop never runs and an empty array is returned.
    return PDF417Common.toIntArray(maxKeys);
  }

  void increment(final int key) {
    Integer count = (Integer) counts.get(key);
    // A key not yet in the map counts from zero, so its first increment stores 1.
    counts.put(key, (count == null ? 0 : count.intValue()) + 1);
  }

}
