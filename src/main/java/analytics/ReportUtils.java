/*
 * Small reporting helpers: building a JSON string from alternating keys and values, and finding
 * the Activity behind a Context.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ReportUtils {

  /**
   * An odd argument count, a non-String key or any failed put gives "". Example: ("a", 1, "b",
   * "x") gives {"a":1,"b":"x"}.
   */
  public static String buildJsonString(Object ... values) {
    JSONObject json = new JSONObject();

    if (values.length % 2 != 0) {
      return "";
    }

    try {
      for (int i = 0; i < values.length - 1; i += 2) {
        Object value = values[i + 1];

        if (value instanceof Integer) {
          json.put((String)values[i], (Integer)value);

        } else if (value instanceof String) {
          json.put((String)values[i], (String)value);

        } else if (value instanceof Boolean) {
          json.put((String)values[i], (Boolean)value);

        } else if (value instanceof Long) {
          json.put((String)values[i], (Long)value);

        } else if (value instanceof Float) {
          json.put((String)values[i], (Float)value);

        } else if (value instanceof JSONArray) {
          json.put((String)values[i], (JSONArray)value);

        } else {
          json.put((String)values[i], value);
        }
      }
    } catch (Exception e) {
      return "";
    }

    return json.toString();
  }

  public static Activity findActivity(Context context){
    try {
      if (context == null) {
        return null;
      } else if (context instanceof Activity) {
        return ((Activity) context);
      } else if (context instanceof ContextWrapper) {
        // Unwraps base contexts until it reaches an Activity or a non-wrapper; a null base ends
        // the loop and yields null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
          context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
          return (Activity) context;
        } else {
          return null;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

}
