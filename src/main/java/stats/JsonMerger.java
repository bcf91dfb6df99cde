/*
 * Copies every top-level key of src into target, overwriting any same-named key; nested objects
 * are replaced whole, not merged.
 */
package stats;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonMerger
{
    public static void merge(JSONObject src, JSONObject target)
    {
        // A null argument on either side makes the call a no-op.
        if (src != null && target != null)
        {
            Iterator<String> keys = src.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                Object obj = src.opt(key);
                try
                {
                    target.put(key, obj);
                } catch (JSONException e)
                {
                    // A failing put skips only that key.
                    e.printStackTrace();
                }
            }
        }
    }
}
