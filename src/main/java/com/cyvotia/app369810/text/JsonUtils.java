package com.cyvotia.app369810.text;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	public static final JSONObject parseJson(InputStream in) throws IOException, JSONException {
		String json = Streams.readAll(in, "UTF-8");
		return new JSONObject(json);
	}
	
	public static String getStringOrEmpty(JSONObject jsonObj, String key) throws JSONException {
		// A missing key or a JSON null gives "", not the text "null".
		return !jsonObj.has(key) || jsonObj.isNull(key) ? "" : jsonObj.getString(key);
	}
}
