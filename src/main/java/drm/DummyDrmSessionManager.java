/*
 * Stands in as a session manager that never opens a DRM session. It keeps only the callback it was
 * given and answers each query with a fixed value, null or nothing.
 */
package drm;

import checks.Assertions;

import common.Constants;

import crypto.CryptoConfig;

import java.util.Map;
import java.util.UUID;

/** A {@link DrmSessionManager} that does nothing. */
public final class DummyDrmSessionManager implements DrmSessionManager {

  private final DrmSessionManager.Callback callback;

  public DummyDrmSessionManager(DrmSessionManager.Callback callback) {
    // The callback is checked for null here, so getCallback never returns null.
    this.callback = Assertions.checkNotNull(callback);
  }

  @Override
  public final UUID getUuid() {
    return Constants.DUMMY_UUID;
  }

  @Override
  public DrmSessionManager.Callback getCallback() {
    return callback;
  }

  @Override
  public boolean isDefaultSecure() {
    return false;
  }

  @Override
  public void addEventListener(DrmSessionEvents.Listener listener) {
    // Do nothing.
  }

  @Override
  public void removeEventListener(DrmSessionEvents.Listener listener) {
    // Do nothing.
  }

  @Override
  public int getState() {
    // Returns the constant state 1 whatever was called before.
    return 1;
  }

  @Override
  public CryptoConfig getCryptoConfig() {
    return null;
  }

  @Override
  public Map<String, String> getMetrics() {
    return null;
  }

  @Override
  public boolean requiresSecureDecoder(String mimeType) {
    return false;
  }
}
