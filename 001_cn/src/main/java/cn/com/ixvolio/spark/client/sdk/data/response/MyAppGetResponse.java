/*
 * Builds one App from the data object of a JSON reply, much as AppResponse does, but with a
 * different set of required fields. Here data must be present, status, authLevel, publishTime and
 * openTime are required, and isDelete is optional; loginType and redirectUrl are not read. The App
 * is created only when getRet() returns 0; otherwise getApp() returns null. A JSONException thrown
 * midway means the constructor never completes, so the half-filled App is never returned to a
 * caller.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.App;
import cn.com.ixvolio.spark.client.sdk.data.entity.Ca;
import cn.com.ixvolio.spark.client.sdk.data.entity.Extension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppGetResponse extends Response {
    private App app;

    public MyAppGetResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (this.getRet() == 0) {
            app = new App();
            JSONObject json = new JSONObject(jsonString);
            // getJSONObject throws when data is missing or JSON null, so a success reply without
            // data fails instead of yielding a null app.
            JSONObject jsonApp = json.getJSONObject("data");
            String logo = jsonApp.getString("logo");
            app.setLogo(logo);
            String appId = jsonApp.getString("appId");
            app.setAppId(appId);
            String name = jsonApp.getString("name");
            app.setName(name);
            String type = jsonApp.getString("type");
            app.setType(type);
            String developer = jsonApp.getString("developer");
            app.setDeveloper(developer);
            String introduction = jsonApp.getString("introduction");
            app.setIntroduction(introduction);
            String url = jsonApp.getString("url");
            app.setUrl(url);
            // status and authLevel are required integers here, whereas AppResponse treats status
            // as optional.
            Integer status = jsonApp.getInt("status");
            app.setStatus(status);
            Integer authLevel = jsonApp.getInt("authLevel");
            app.setAuthLevel(authLevel);
            String publishTime = jsonApp.getString("publishTime");
            app.setPublishTime(publishTime);
            String openTime = jsonApp.getString("openTime");
            app.setOpenTime(openTime);
            // uid is optional and is set only when present and not null.
            if (!jsonApp.isNull("uid")) {
                String uid = jsonApp.getString("uid");
                app.setUid(uid);
            }
            
            // isDelete is copied only when present and not JSON null, since getInt would throw
            // otherwise.
            if (!jsonApp.isNull("isDelete")) {
            	app.setIsDelete(jsonApp.getInt("isDelete"));
            }

            List<Extension> extList = new ArrayList<>();
            // extensionList must be present, though it may be empty. Each entry needs label,
            // oidMask and oidValue.
            JSONArray extensions = jsonApp.getJSONArray("extensionList");
            for (int i = 0; i < extensions.length(); i++) {
                Extension ext = new Extension();
                JSONObject extension = extensions.getJSONObject(i);
                String label = extension.getString("label");
                String oidMask = extension.getString("oidMask");
                String oidValue = extension.getString("oidValue");
                ext.setLabel(label);
                ext.setOidMask(oidMask);
                ext.setOidValue(oidValue);

                extList.add(ext);
            }
            app.setExtensionList(extList);

            // caList is likewise required. Each CA needs name, introduction, url, phone and
            // address.
            JSONArray cas = jsonApp.getJSONArray("caList");
            List<Ca> caList = new ArrayList<>();
            for (int i = 0; i < cas.length(); i++) {
                Ca ca = new Ca();
                JSONObject jsonCa = cas.getJSONObject(i);
                String caName = jsonCa.getString("name");
                String caIntroduction = jsonCa.getString("introduction");
                String caUrl = jsonCa.getString("url");
                String caPhone = jsonCa.getString("phone");
                String caAddress = jsonCa.getString("address");
                ca.setName(caName);
                ca.setIntroduction(caIntroduction);
                ca.setUrl(caUrl);
                ca.setPhone(caPhone);
                ca.setAddress(caAddress);
                caList.add(ca);
            }
            app.setCaList(caList);
            // pictureList is optional; without it, the App's picture list is never set.
            if (!jsonApp.isNull("pictureList")) {
                JSONArray pictures = jsonApp.getJSONArray("pictureList");
                List<String> pictureList = new ArrayList<>();
                for (int i = 0; i < pictures.length(); i++) {
                    String pic = pictures.getString(i);
                    pictureList.add(pic);
                }
                app.setPictureList(pictureList);
            }
        }
    }

    public App getApp() {
        return app;
    }

}
