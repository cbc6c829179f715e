package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.MyCsr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGencsrResponse extends Response {
	private List<MyCsr> csrList;

	public MyGencsrResponse(String jsonString) throws JSONException {
		super(jsonString);
		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			// A null or missing data field leaves the list null even when ret is 0.
			if (!json.isNull("data")) {
				csrList = new ArrayList<>();
				// The cast throws ClassCastException if data is present but not an array.
				JSONArray apps = (JSONArray) json.get("data");

				for (int y = 0; y < apps.length(); y++) {

					JSONObject app = apps.getJSONObject(y);
					MyCsr my = new MyCsr();
					my.setSerialNumber(app.getString("serialNumber"));
					my.setSubject(app.getString("subject"));
					my.setNonce(app.getString("nonce"));
					// status is optional; serialNumber, subject and nonce are required.
					if (!app.isNull("status")) {
						my.setStatus(app.getInt("status"));
					}

					// entries without an algorithm default to RSA
					if (!app.isNull("algorithm")) {
						my.setAlgorithm(app.getString("algorithm"));
					} else {
						my.setAlgorithm("RSA");
					}

					csrList.add(my);
				}
			}

		}
	}

	public List<MyCsr> getCsrList() {
		return csrList;
	}

}
