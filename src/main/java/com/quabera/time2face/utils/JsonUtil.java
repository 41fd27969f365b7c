package com.quabera.time2face.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/** Parses a JSON object text (org.json). */
	public JSONObject getJsonObject(String json) throws JSONException {
		return new JSONObject(json);
	}
}
