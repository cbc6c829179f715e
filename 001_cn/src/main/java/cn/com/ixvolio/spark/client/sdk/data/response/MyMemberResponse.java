/*
 * Parses a member lookup whose "data" is an array but keeps at most one Member. Only when ret is 0
 * and the array holds exactly one entry is that entry parsed, using the same account, authAttr,
 * app_significant and extension layout as the member list replies. Zero or several entries leave
 * member null, just as a failed ret does.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.Account;
import cn.com.ixvolio.spark.client.sdk.data.entity.AppSignificant;
import cn.com.ixvolio.spark.client.sdk.data.entity.AuthAttr;
import cn.com.ixvolio.spark.client.sdk.data.entity.Extension;
import cn.com.ixvolio.spark.client.sdk.data.entity.Member;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMemberResponse extends Response{

    /**
     * Null for a failed ret, for an empty data array, or for one with more than one entry.
     */
    private Member member;

    public MyMemberResponse(String jsonString) throws JSONException {
        super(jsonString);
        if(getRet() == 0){
            JSONObject json = new JSONObject(jsonString);

            JSONArray jsonMembers = json.getJSONArray("data");

            // 仅当结果恰好只有一个成员时才解析
            if(jsonMembers.length() == 1){
                member = new Member();

                JSONObject jsonMember = jsonMembers.getJSONObject(0);

                String master = jsonMember.getString("master");
                String status = jsonMember.getString("status");

                member.setMaster(master);
                member.setStatus(status);

                // The account object is required; its absence throws JSONException out of the
                // constructor.
                JSONObject jsonAccount = jsonMember.getJSONObject("account");
                Account account = new Account();

                String userId = jsonAccount.getString("userId");
                String alias = jsonAccount.getString("alias");
                String nickName = jsonAccount.getString("nickName");

                account.setUserId(userId);
                account.setNickName(nickName);

                // Attributes are copied in array order; an empty authAttr array gives an empty
                // list.
                JSONArray authAttrs = jsonAccount.getJSONArray("authAttr");
                List<AuthAttr> authAttrList = new ArrayList<>();
                for(int j=0; j<authAttrs.length();j++){
                    AuthAttr authAttr = new AuthAttr();
                    JSONObject jsonAuthAttr =  authAttrs.getJSONObject(j);

                    String attr = jsonAuthAttr.getString("attr");
                    String type = jsonAuthAttr.getString("type");
                    String certificate = jsonAuthAttr.getString("certificate");

                    authAttr.setType(type);
                    authAttr.setAttr(attr);
                    authAttr.setCertificate(certificate);

                    authAttrList.add(authAttr);
                }
                account.setAuthAttrList(authAttrList);

                member.setAccount(account);

                // The app object sits under an underscore key, unlike the camelCase keys around
                // it.
                JSONObject jsonAppSignificant = jsonMember.getJSONObject("app_significant");
                AppSignificant appSignificant = new AppSignificant();

                String appId = jsonAppSignificant.getString("appId");
                String logo = jsonAppSignificant.getString("logo");
                String name = jsonAppSignificant.getString("name");

                appSignificant.setLogo(logo);
                appSignificant.setName(name);
                appSignificant.setAppId(appId);

                // 应用扩展
                JSONArray jsonExtensions = jsonAppSignificant.getJSONArray("extension");
                List<Extension> extList = new ArrayList<Extension>();
                for (int x = 0; x<jsonExtensions.length(); x++){
                    JSONObject jsonExtension = jsonExtensions.getJSONObject(x);

                    Extension ext = new Extension();

                    String label = jsonExtension.getString("label");
                    String oidMask = jsonExtension.getString("oidMask");
                    String oidValue = jsonExtension.getString("oidValue");

                    ext.setLabel(label);
                    ext.setOidMask(oidMask);
                    ext.setOidValue(oidValue);

                    extList.add(ext);
                }
                appSignificant.setExtensionList(extList);
                member.setAppSignificant(appSignificant);
            }
        }
    }

    public Member getMember(){
        return member;
    }
}
