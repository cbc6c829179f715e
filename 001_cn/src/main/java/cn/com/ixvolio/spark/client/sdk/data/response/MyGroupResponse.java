/*
 * Parses a group reply that carries the same header fields as the plain group lookup plus a nested
 * member list. On ret 0 the "data" object fills a Group, then each "memberList" entry becomes a
 * Member holding an Account (userId, nickName and an "authAttr" list) and an AppSignificant
 * (appId, logo, name and an "extension" list). Every key is read with a required getter, so any
 * missing key throws JSONException out of the constructor and no object is returned. On a nonzero
 * ret, group stays null.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.Account;
import cn.com.ixvolio.spark.client.sdk.data.entity.AppSignificant;
import cn.com.ixvolio.spark.client.sdk.data.entity.AuthAttr;
import cn.com.ixvolio.spark.client.sdk.data.entity.Extension;
import cn.com.ixvolio.spark.client.sdk.data.entity.Group;
import cn.com.ixvolio.spark.client.sdk.data.entity.Member;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupResponse extends Response{
    /**
     * Non-null only when ret was 0 and every nested key parsed.
     */
    private Group group;

    public MyGroupResponse(String jsonString) throws JSONException {
        super(jsonString);
        if(getRet() == 0){
            JSONObject json = new JSONObject(jsonString);

            // 群组信息
            group = new Group();
            JSONObject jsonGroup = json.getJSONObject("data");

            String groupName = jsonGroup.getString("name");
            String creator = jsonGroup.getString("creator");
            String createTime = jsonGroup.getString("createTime");
            Integer size = jsonGroup.getInt("size");

            group.setName(groupName);
            group.setCreator(creator);
            group.setCreateTime(createTime);
            group.setSize(size);

            // 群组成员列表
            JSONArray jsonMembers = jsonGroup.getJSONArray("memberList");
            // An empty memberList array in the JSON yields an empty list here rather than null.
            List<Member> memberList = new ArrayList<Member>();
            // Members keep the order they have in the JSON array.
            for(int i=0;i<jsonMembers.length(); i++){
                JSONObject jsonMember = jsonMembers.getJSONObject(i);

                Member member = new Member();

                // master and status are kept as raw strings with no conversion.
                String master = jsonMember.getString("master");
                String status = jsonMember.getString("status");

                member.setMaster(master);
                member.setStatus(status);

                // 群组账号
                JSONObject jsonAccount = jsonMember.getJSONObject("account");

                Account account = new Account();

                String userId = jsonAccount.getString("userId");
                account.setUserId(userId);

                String nickName = jsonAccount.getString("nickName");
                account.setNickName(nickName);

                // 群组账号3A服务
                JSONArray authAttrs = jsonAccount.getJSONArray("authAttr");
                // A fresh list is built per member, so accounts never share attribute lists; an
                // empty authAttr array gives an empty list.
                List<AuthAttr> authAttrList = new ArrayList<>();
                for(int j=0; j<authAttrs.length(); j++){
                    AuthAttr authAttr = new AuthAttr();

                    JSONObject jsonAuthAttr = authAttrs.getJSONObject(j);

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
                // This is the application's name; the group's own name went into groupName
                // earlier, so the two locals stay separate.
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

                memberList.add(member);
            }
            // Attached only after the loop finishes; if any entry fails to parse, the exception
            // leaves the constructor before this point.
            group.setMemberList(memberList);
        }
    }

    public Group getGroup() {
        return group;
    }
}
