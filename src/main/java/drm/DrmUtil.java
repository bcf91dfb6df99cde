package drm;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.os.Build;
import android.os.SystemClock;

import datasource.DrmRequest;
import datasource.DrmRequestSession;
import datasource.DrmRequestTask;
import datasource.HttpException;
import datasource.MediaDrmProvider;

import java.util.List;
import java.util.Map;

import source.LoadEventInfo;

import stream.RequestUtil;

import util.Util;

/**
 * Static helpers for executing DRM license requests and mapping DRM failures to integer error
 * codes.
 */
public abstract class DrmUtil {

  /**
   * Executes a key request, following up to 5 HTTP redirects.
   *
   * @param mediaDrm The {@link MediaDrmProvider} the request is read from.
   * @param licenseUrl The license url.
   * @param requestData The request data.
   * @param optionalKeyRequestParameters Optional parameters to send as part of the key request.
   * @return The key response.
   * @throws KeyRequestException If an error occurred executing the key request.
   */
  public static KeyResponse.Result executeKeyRequest(
      MediaDrmProvider mediaDrm, String licenseUrl, byte[] requestData, Map<String, String> optionalKeyRequestParameters)
      throws KeyRequestException {
    DrmRequestSession request = new DrmRequestSession(mediaDrm);
    DrmRequest drmRequest = new DrmRequest.Builder().setUrl(licenseUrl).setHeaders(optionalKeyRequestParameters)
        .setMethod(2).setData(requestData).setFlags(1).build();
    // Counts the redirects already followed; getRedirectLocation stops returning URLs once this
    // reaches 5.
    int redirectCount = 0;
    DrmRequest currentRequest = drmRequest;
    try {
      while (true) {
        // A fresh task is made for each attempt; the finally block closes it whether the attempt
        // returns, redirects or throws.
        DrmRequestTask httpRequest = new DrmRequestTask(request, currentRequest);
        try {
          byte[] buffer = RequestUtil.readBytes(httpRequest);
          // The event records the first request even when redirects were followed, and reports a
          // load duration of 0.
          LoadEventInfo loadEventInfo =
              new LoadEventInfo(
                  /* loadTaskId= */ -1,
                  /* dataSpec= */ drmRequest,
                  request.getUri(),
                  request.getResponseHeaders(),
                  SystemClock.elapsedRealtime(),
                  /* loadDurationMs= */ 0,
                  buffer.length);
          return new KeyResponse.Result.Builder(buffer).setLoadEventInfo(loadEventInfo).build();
        } catch (HttpException e) {
          // Only a 307 or 308 carrying a Location header yields a URL; any other HTTP failure is
          // rethrown and wrapped below.
          String newRequestUrl = getRedirectLocation(e, redirectCount);
          if (newRequestUrl != null) {
            redirectCount++;
            // Only the URL is set on the builder, so the next attempt keeps the rest of the
            // current request.
            currentRequest = currentRequest.newBuilder().setUrl(newRequestUrl).build();
          } else {
            throw e;
          }
        } finally {
          Util.closeQuietly(httpRequest);
        }
      }
    } catch (Exception e) {
      // Every failure, including a rethrown HttpException, is wrapped with the first request and
      // whatever uri, status and body the session holds at that point.
      throw new KeyRequestException(
          drmRequest, request.getUri(), request.getStatusCode(), request.getResponseBody(), e);
    }
  }

  /** Maps an exception obtained from the DRM framework to an error code. */
  public static int getErrorCode(Throwable cause, int mediaDrmErrorCode) {
    // Exception types are checked first; mediaDrmErrorCode is consulted only when none match.
    // State exceptions take their code from the diagnostic info.
    if (cause instanceof MediaDrm.MediaDrmStateException) {
      return Util.parseErrorCode(
          Util.normalizeDiagnostic(((MediaDrm.MediaDrmStateException) cause).getDiagnosticInfo()));
    }
    if (cause instanceof MediaDrmResetException) {
      return 6006;
    }
    // Also matches the NoSuchMethodError raised on API 34 while constructing
    // NotProvisionedException.
    if (cause instanceof NotProvisionedException || isNotProvisionedNoationNoSuchMethodError(cause)) {
      // the device needs to be provisioned
      return 6002;
    } else if (cause instanceof DeniedByServerException) {
      // the server rejected the DRM provisioning request
      return 6007;
    } else if (cause instanceof DrmUnsupportedException) {
      return 6001;
    } else if (cause instanceof ProjectInfo.KeyExpiredException) {
      return 6003;
    } else if (cause instanceof DrmStaleSessionException) {
      return 6008;
    }
    // Only 1, 2 and 3 are mapped; any other value throws IllegalArgumentException.
    switch (mediaDrmErrorCode) {
      case 1:
        return 6006;
      case 2:
        return 6004;
      case 3:
        return 6002;
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * Returns null unless the status is 307 or 308, fewer than 5 redirects were followed and a
   * non-empty Location list exists. Only the first value is used, and the key is looked up exactly
   * as "Location".
   */
  private static String getRedirectLocation(HttpException e, int redirectCount) {
    int statusCode = e.statusCode;
    if ((statusCode == 307
        || statusCode == 308)
        && redirectCount < 5) {
      Map<String, List<String>> headers = e.headers;
      if (headers != null) {
        List<String> locationHeaders = headers.get("Location");
        if (locationHeaders != null && !locationHeaders.isEmpty()) {
          return locationHeaders.get(0);
        }
      }
    }
    return null;
  }

  /** Whether the error comes from failing to construct a NotProvisionedException on API 34. */
  public static boolean isNotProvisionedNoationNoSuchMethodError(Throwable cause) {
    // Matched by message text, so only SDK 34 and this exact constructor descriptor are
    // recognized.
    return Build.VERSION.SDK_INT == 34
        && cause instanceof NoSuchMethodError
        && cause.getMessage() != null
        && cause.getMessage().contains("Landroid/media/NotProvisionedException;.<init>(");
  }

  /** Whether the error comes from failing to construct a ResourceBusyException on API 34. */
  public static boolean isResourceBusyNoSuchMethodError(Throwable cause) {
    return Build.VERSION.SDK_INT == 34
        && cause instanceof NoSuchMethodError
        && cause.getMessage() != null
        && cause.getMessage().contains("Landroid/media/ResourceBusyException;.<init>(");
  }
}
