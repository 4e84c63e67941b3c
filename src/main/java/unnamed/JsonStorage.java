/*
 * Contract for reading a JSON object and saving one alongside a timestamp.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonStorage {
    public JSONObject getJson();

    public void saveJson(long timestamp, JSONObject data);
}
