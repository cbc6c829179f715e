/*
 * Parses a reply whose "data" is an array of members into a list of Member objects. Each entry
 * supplies master and status, an Account with userId, nickName and its authAttr list, and an
 * AppSignificant with appId, logo, name and extension list, in the same layout as the member
 * entries of a group reply. Every key is required, so a missing one throws JSONException from the
 * constructor. A nonzero ret leaves memberList null, which differs from an empty "data" array:
 * that yields an empty list.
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

public class MyMemberAllResponse extends Response{
    /**
     * Null after a failed ret; possibly empty after a successful one.
     */
    private List<Member> memberList;

    public MyMemberAllResponse(String jsonString) throws JSONException {
        super(jsonString);

        if(getRet() == 0){
            JSONObject json =  new JSONObject(jsonString);
            // Here "data" must be an array; if it is an object, getJSONArray throws.
            JSONArray jsonMembers = json.getJSONArray("data");

            this.memberList = new ArrayList<Member>();

            // Members are appended in array order, one Member per JSON entry.
            for(int i=0; i<jsonMembers.length();i++){
                JSONObject jsonMember = jsonMembers.getJSONObject(i);

                Member member = new Member();

                String master = jsonMember.getString("master");
                String status = jsonMember.getString("status");

                member.setMaster(master);
                member.setStatus(status);

                // The account object is required for every member; one entry without it fails the
                // whole list.
                JSONObject jsonAccount = jsonMember.getJSONObject("account");
                Account account = new Account();

                String userId = jsonAccount.getString("userId");
                String nickName = jsonAccount.getString("nickName");

                account.setUserId(userId);
                account.setNickName(nickName);

                // Each member gets its own attribute list; an empty authAttr array gives an empty
                // list, not null.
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

                // 应用签名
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

                // A member is added only after its account and app parts are fully built.
                memberList.add(member);
            }
        }
    }

    public List<Member> getMemberList() {
        return memberList;
    }
}
