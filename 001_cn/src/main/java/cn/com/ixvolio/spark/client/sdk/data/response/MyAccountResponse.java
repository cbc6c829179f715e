/*
 * Builds an Account, including its list of AuthAttr entries, from the data object of a JSON reply.
 * Parsing happens in the constructor and only when getRet() returns 0, so getAccount() is null for
 * any other code. userId, nickName, sex, cellPhone, email, address, img and the authAttrs array
 * are required. background, synch, account and verifyLevel are copied only when present and not
 * null.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.Account;
import cn.com.ixvolio.spark.client.sdk.data.entity.AuthAttr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountResponse extends Response {
	private Account account;

	public MyAccountResponse(String jsonString) throws JSONException {
		super(jsonString);

		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			account = new Account();
			JSONObject jsonAccount = json.getJSONObject("data");
			String userId = jsonAccount.getString("userId");
			String nickName = jsonAccount.getString("nickName");
			int sex = jsonAccount.getInt("sex");
			// The JSON key is cellPhone with a capital P; a key spelled cellphone would not match
			// and would throw.
			String cellphone = jsonAccount.getString("cellPhone");
			String email = jsonAccount.getString("email");
			String address = jsonAccount.getString("address");
			String img = jsonAccount.getString("img");
			account.setNickName(nickName);
			account.setSex(sex);
			account.setCellPhone(cellphone);
			account.setEmail(email);
			account.setAddress(address);
			account.setImg(img);
			account.setUserId(userId);
			// Optional keys are guarded with isNull because getString and getInt throw when a key
			// is missing.
			if (!jsonAccount.isNull("background")) {
				account.setBackground(jsonAccount.getString("background"));
			}
			if (!jsonAccount.isNull("synch")) {
				account.setSynch(jsonAccount.getInt("synch"));
			}
			if (!jsonAccount.isNull("account")) {
				account.setAccount(jsonAccount.getString("account"));

			}

			if(!jsonAccount.isNull("verifyLevel")) {
				account.setVerifyLevel(jsonAccount.getInt("verifyLevel"));
			}
			// authAttrs must be an array, even if empty. Each element needs attr, type,
			// certificate and alias, or JSONException stops the whole account from being built.
			JSONArray authAttrs = jsonAccount.getJSONArray("authAttrs");
			List<AuthAttr> authAttrList = new ArrayList<>();
			for (int i = 0; i < authAttrs.length(); i++) {
				AuthAttr authAttr = new AuthAttr();
				JSONObject jsonAuthAttr = authAttrs.getJSONObject(i);
				String attr = jsonAuthAttr.getString("attr");
				String type = jsonAuthAttr.getString("type");
				String certificate = jsonAuthAttr.getString("certificate");
				String alias = jsonAuthAttr.getString("alias");

				authAttr.setAlias(alias);
				authAttr.setType(type);
				authAttr.setAttr(attr);
				authAttr.setCertificate(certificate);
				authAttrList.add(authAttr);
			}
			account.setAuthAttrList(authAttrList);
		}
	}

	public Account getAccount() {
		return account;
	}

}
