/*
 * Thin forwarding layer from AnalyticsReporter to Analytics; sendEventWithCallback passes null as
 * the third argument of Analytics.sendEvent.
 */
package analytics;

import app.analytics.Analytics;
import app.analytics.ErrorInfo;

import java.util.Map;

public abstract class EventSender {
  public static void sendEvent(String eventId, String label) {
    Analytics.reportEvent(eventId, label);
  }

  public static void sendEventWithCallback(String eventId, String label, ErrorInfo callback) {
    Analytics.sendEvent(eventId, label, null, callback);
  }

  public static void sendEventWithParams(String eventId, String label, Map params) {
    Analytics.reportEventWithParams(eventId, label, params);
  }
}
