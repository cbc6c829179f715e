/*
 * Builds a ScanSignInfo from a JSON reply that the base Response has already read, but only when
 * getRet() is 0. Each optional key is copied only when it is present and not null. The
 * toBeSignedData field is kept both as text and as a parsed list of LabelValue pairs.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import android.util.Log;

import cn.com.ixvolio.spark.client.sdk.data.entity.LabelValue;
import cn.com.ixvolio.spark.client.sdk.data.entity.ScanSignInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanSignInfoResponse extends Response {
	private ScanSignInfo scanSignInfo;

	public ScanSignInfoResponse(String jsonString) throws JSONException {
		super(jsonString);
		Log.e("jsonString", jsonString);
		// On any nonzero ret, scanSignInfo stays null, so getScanSignInfo returns null.
		if (getRet() == 0) {
			scanSignInfo = new ScanSignInfo();
			JSONObject json = new JSONObject(jsonString);
			if (! json.isNull("openid")) {
				scanSignInfo.setOpenid(json.getString("openid"));
			}
			if (! json.isNull("appName")) {
				scanSignInfo.setAppName(json.getString("appName"));
			}
			if (! json.isNull("callBackUrl")) {
				scanSignInfo.setCallBackUrl(json.getString("callBackUrl"));
			}
			if (! json.isNull("signMode")) {
				scanSignInfo.setSignMode(json.getString("signMode"));
			}
			if (! json.isNull("appid")) {
				scanSignInfo.setAppId(json.getString("appid"));
			}
			if (! json.isNull("attach")) {
				String attach = json.getString("attach");
				// Only the exact string "1" sets attach to true; "0", "true" or any other text
				// gives false, and an absent key leaves the entity's default.
				if ("1".equals(attach)) {
					scanSignInfo.setAttach(true);
				} else {
					scanSignInfo.setAttach(false);
				}
			}
			if (! json.isNull("toBeSignedData")) {
				scanSignInfo.setToBeSignedData(json.getString("toBeSignedData"));

				// The same field is read again as an array; if it holds anything else,
				// getJSONArray throws JSONException and the whole constructor fails.
				JSONArray jsonArray = json.getJSONArray("toBeSignedData");
				if (jsonArray != null) {
					List<LabelValue> labelValueList = new ArrayList<LabelValue>();
					for (int i=0; i<jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						// label is required, so a missing label throws and aborts parsing, while a
						// missing or null value becomes an empty string.
						String label = object.getString("label");
						String value = "";
						if (! object.isNull("value")) {
							value = object.getString("value");
						}
						LabelValue lv = new LabelValue();
						lv.setLabel(label);
						lv.setValue(value);
						labelValueList.add(lv);
					}
					scanSignInfo.setLabelValueList(labelValueList);
				}
			}
		}
	}

	public ScanSignInfo getScanSignInfo() {
		return scanSignInfo;
	}
}
