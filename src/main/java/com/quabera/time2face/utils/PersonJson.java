/*
 * Parses a JSON response whose "businesses" array holds business records into a list of string
 * maps, then hands that list to a Handler as the obj of a Message. The constructor stores the
 * Handler in a static field, so an instance must be built before the static parseObjects is
 * called, and every call uses the handler given most recently. A record with a missing field is
 * dropped on its own, while a failure before the loop still sends a message, with an empty list.
 */
package com.quabera.time2face.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonJson {
	static Handler handler;
	public static String latitude = "";
	public static String longitude = "";

	public PersonJson(Handler handler){
		PersonJson.handler=handler;
	}
	public static void parseObjects(String json) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
			// getString returns the array's JSON text, which the next line parses back into a
			// JSONArray; if the key is absent, the outer catch sends an empty list.
			String str = jsonObj.getString("businesses");
			Log.e("str", "str==" + str);
			JSONArray jsonArray = new JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each record has its own try, so a missing field skips only that record. For
				// example, with 3 records where one lacks "avg_price" and one name matches the
				// check below, the list ends with 1 map.
				try {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String latitude = jsonObject.getString("latitude");
				String longitude = jsonObject.getString("longitude");
				String name=jsonObject.getString("name");
				String rating_s_img_url=jsonObject.getString("rating_s_img_url");
				String business_id=jsonObject.getString("business_id");
				String branch_name=jsonObject.getString("branch_name");
				String avg_rating=jsonObject.getString("avg_rating");
				String avg_price=jsonObject.getString("avg_price");
				String product_grade=jsonObject.getString("product_grade");
				String s_photo_url=jsonObject.getString("s_photo_url");


				// Skip businesses belonging to these hotel chains
				if (name.contains("汉庭")||name.contains("锦江之星")||name.contains("如家")||name.contains("莫泰")){
					// Matching records are only logged and never reach the list.
					Log.e("", "namenamename=========="+name);
				}
				else{
					Log.e("", "namenamename====22222222======"+name);

					map.put("latitude", latitude);
					map.put("longitude", longitude);
					map.put("rating_s_img_url",rating_s_img_url);
					map.put("business_id",business_id);
					map.put("name",name);
					map.put("branch_name",branch_name);
					map.put("avg_rating",avg_rating);
					map.put("avg_price",avg_price);
					map.put("product_grade",product_grade);
					map.put("s_photo_url",s_photo_url);
					// business_url is read last, so if it is missing the map is dropped before
					// list.add and the loop goes on.
					map.put("business_url",jsonObject.getString("business_url"));
					list.add(map);}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Only obj is set (what stays 0), so the receiver must cast msg.obj to
			// ArrayList<HashMap<String, String>>.
			Message msg = new Message();
			msg.obj = list;
			Log.d("MainActivity", "list===" + list.size());
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			// This catch is reached only by failures before the loop, so the list sent here is
			// always empty.
			Message msg = new Message();
			msg.obj = list;
			handler.sendMessage(msg);
		}

	}

}
