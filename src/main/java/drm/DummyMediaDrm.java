/*
 * A placeholder DRM bridge. release, setOnEventListener and closeSession do nothing, and
 * getDrmType returns 1. openSession throws a checked MediaDrmException, and every other key,
 * provisioning and per-session call throws IllegalStateException.
 */
package drm;

import android.media.MediaDrmException;

import crypto.CryptoConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A dummy {@link MediaDrmBridge}. */
public final class DummyMediaDrm implements MediaDrmBridge {

  @Override
  public void release() {
    // Do nothing.
  }

  @Override
  public void setOnEventListener(OnEventListener listener) {
    // Do nothing.
  }

  @Override
  public byte[] openSession() throws MediaDrmException {
    // Failing with the checked MediaDrmException lets callers handle it as an ordinary DRM failure
    // rather than a runtime crash. Since no session id ever comes from this bridge, callers never
    // hold a real id to pass to the per-session methods below.
    throw new MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.");
  }

  @Override
  public void closeSession(byte[] sessionId) {
    // Do nothing.
  }

  @Override
  public KeyRequest getKeyRequest(
      byte[] scope,
      List schemeDatas,
      int keyType,
      HashMap<String, String> optionalParameters) {
    // A key request needs an open session, which this bridge never provides, so it throws instead
    // of building one.
    throw new IllegalStateException();
  }

  @Override
  public ProvisionRequest getProvisionRequest() {
    throw new IllegalStateException();
  }

  @Override
  public void provideProvisionResponse(byte[] response) {
    throw new IllegalStateException();
  }

  @Override
  public byte[] provideKeyResponse(byte[] scope, byte[] response) {
    throw new IllegalStateException();
  }

  @Override
  public void restoreKeys(byte[] sessionId, byte[] keySetId) {
    throw new IllegalStateException();
  }

  @Override
  public Map<String, String> queryKeyStatus(byte[] sessionId) {
    throw new IllegalStateException();
  }

  @Override
  public CryptoConfig getCryptoConfig(byte[] sessionId) {
    throw new IllegalStateException();
  }

  @Override
  public int getDrmType() {
    return 1;
  }

  @Override
  public boolean requiresSecureDecoder(byte[] sessionId, String mimeType) {
    throw new IllegalStateException();
  }
}
