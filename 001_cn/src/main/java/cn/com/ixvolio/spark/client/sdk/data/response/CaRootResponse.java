/*
 * Collects the certificate string from each element of the data array into a list, in array order.
 * This happens only when getRet() returns 0; otherwise getCaRootList() returns null. An element
 * that lacks certificate aborts parsing with JSONException.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaRootResponse extends Response {
	private ArrayList<String> caRootList;

	public CaRootResponse(String jsonString) throws JSONException {
		super(jsonString);

		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			caRootList = new ArrayList<>();
			JSONArray objs = json.getJSONArray("data");
			for (int i = 0; i < objs.length(); i++) {
				JSONObject jsonObject = objs.getJSONObject(i);
				String certificate = jsonObject.getString("certificate");
				caRootList.add(certificate);
			}
		}
	}

	public ArrayList<String> getCaRootList() {
		return caRootList;
	}
}
