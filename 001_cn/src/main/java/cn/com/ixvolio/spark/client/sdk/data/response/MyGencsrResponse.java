/*
 * Builds MyCsr records from the data array of a JSON reply. Each record requires serialNumber,
 * subject and nonce, and takes status when present. The list is filled only when getRet() returns
 * 0 and data is present and not JSON null; otherwise getCsrList() returns null.
 */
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
			if (!json.isNull("data")) {
				csrList = new ArrayList<>();
				// The cast assumes data is an array; any other value type throws
				// ClassCastException rather than JSONException.
				JSONArray csrs = (JSONArray) json.get("data");

				for (int i = 0; i < csrs.length(); i++) {

					JSONObject jsonCsr = csrs.getJSONObject(i);
					MyCsr csr = new MyCsr();
					csr.setSerialNumber(jsonCsr.getString("serialNumber"));
					csr.setSubject(jsonCsr.getString("subject"));
					csr.setNonce(jsonCsr.getString("nonce"));
					// status is optional. When it is absent or JSON null, setStatus is not called.
					if (!jsonCsr.isNull("status")) {
						csr.setStatus(jsonCsr.getInt("status"));
					}

					// entries without an algorithm default to RSA
					if (!jsonCsr.isNull("algorithm")) {
						csr.setAlgorithm(jsonCsr.getString("algorithm"));
					} else {
						csr.setAlgorithm("RSA");
					}

					csrList.add(csr);
				}
			}

		}
	}

	public List<MyCsr> getCsrList() {
		return csrList;
	}

}
