/*
 * Converts the data array of a JSON reply into AccessHistory records that hold loginTime and
 * loginType, keeping array order. The constructor does this only when getRet() returns 0;
 * otherwise getHistoryList() returns null. Both keys are required in every element, or
 * JSONException is thrown.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.AccessHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppAccessHistoryResponse extends Response {
	private List<AccessHistory> historyList;

	public MyAppAccessHistoryResponse(String jsonString) throws JSONException {
		super(jsonString);

		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			historyList = new ArrayList<>();
			JSONArray histories = json.getJSONArray("data");
			for (int i = 0; i < histories.length(); i++) {
				AccessHistory history = new AccessHistory();
				JSONObject jsonObject = histories.getJSONObject(i);
				String loginTime = jsonObject.getString("loginTime");
				history.setLoginTime(loginTime);
				// loginType is read with getString here, as text rather than as a number.
				String loginType = jsonObject.getString("loginType");
				history.setLoginType(loginType);

				historyList.add(history);
			}
		}
	}

	public List<AccessHistory> getHistoryList() {
		return historyList;
	}

}
