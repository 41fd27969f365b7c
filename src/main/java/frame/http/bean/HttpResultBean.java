/*
 * Wraps a raw JSON response string and parses it on demand with fastjson into an object, an array,
 * or an array nested under a caller-given key; each getter returns null when the string is null.
 */
package frame.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * <p>
 * Description:http结果封装类型
 * </p>
 * 
 */
public class HttpResultBean {

	/**
	 * 返回的结果是json字符串
	 */
	private String result;

	/**
	 * 返回的结果是json字符串
	 * 
	 * @param result
	 */
	public HttpResultBean(String result) {
		super();
		this.result = result;
	}

	/**
	 * @return "java.lang.String"
	 */
	public String getString() {
		return result;
	}

	/**
	 * @return "com.alibaba.fastjson.JSONObject"
	 */
	public JSONObject getJSONObject() {
		if (result == null) {
			return null;
		}
		// Parsing happens on every call, and nothing is cached.
		return JSON.parseObject(result);
	}

	/**
	 * @return "com.alibaba.fastjson.JSONArray"
	 */
	public JSONArray getJSONArray() {
		if (result == null) {
			return null;
		}
		return JSON.parseArray(result);
	}
	
	/**
	 * JSONArray转换为JSONObject,只需给一个JSONObject下面的子属性名字即可 
	 * 
	 * @return "com.alibaba.fastjson.JSONObject"
	 */
	public JSONObject getJSONArrayToJSONObject(String subName) {
		if (result == null) {
			return null;
		}
		JSONArray jArray = JSON.parseArray(result);
		JSONObject jObject = new JSONObject();
		// For result [1,2] and subName list this yields {"list":[1,2]}.
		jObject.put(subName, jArray);
		return jObject;
	}

}
