/*
 * Extracts a challenge code and a cookie from the data object of a JSON reply when getRet()
 * returns 0. Both keys must be present or the constructor throws, and both fields stay null on any
 * other return code.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateChallengeCodeResponse extends Response {
	private String challengeCode;
	private String cookie;

	public CertificateChallengeCodeResponse(String jsonString) throws JSONException {
		super(jsonString);

		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			json = json.getJSONObject("data");
			this.challengeCode = json.getString("code");
			this.cookie = json.getString("cookie");
		}
	}

	public String getChallengeCode() {
		return challengeCode;
	}
	
	public String getCookie() {
		return cookie;
	}
}
