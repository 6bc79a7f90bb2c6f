/*
 * Sends a named analytics event through the given Mixpanel instance, turning any trailing strings
 * into a JSON object of properties read as alternating key and value.
 */
package co.touchlab.inputmethod.latin.monkey;

import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MonkeyHelper
{

    public static void track(MixpanelAPI mixpanel, String key, String... properties)
    {
        if(properties.length > 0)
        {
            try
            {
                int i = 0;
                JSONObject jsonObject = new JSONObject();
                while (i < properties.length)
                {
                    // Java evaluates the left index first, so each pass takes a key and then its
                    // value; ("a","1","b","2") yields {"a":"1","b":"2"}, and the count must be
                    // even.
                    jsonObject.put(properties[i++], properties[i++]);
                }
                mixpanel.track(key, jsonObject);
            }
            catch (JSONException e)
            {
                Log.e("Mixpanel", "Unable to add properties to JSONObject", e);
            }
        }
        else
        {
            mixpanel.track(key);
        }
    }

}
