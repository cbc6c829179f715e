/*
 * Fills a PortalInfo from the "data" object of a successful reply, copying each of ten display and
 * address fields only when it is present. Every field is optional: isNull treats a missing key and
 * a JSON null alike, so absent fields keep whatever default PortalInfo gives them. A nonzero ret
 * leaves portalInfo null, while a ret of 0 without a "data" object throws JSONException.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.PortalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取OAuth2.0的PortalInfo应答
 * @ClassName PortalInfoResponse
 *
 */
public class PortalInfoResponse extends Response{
    private PortalInfo portalInfo;

    public PortalInfoResponse(String jsonString) throws JSONException {
        super(jsonString);
        if(this.getRet() == 0){
            // Created before any field is read, so a successful reply with an empty data object
            // still yields a non-null PortalInfo with nothing set.
            portalInfo = new PortalInfo();
            JSONObject json = new JSONObject(jsonString);

            JSONObject jsonPortalInfo = json.getJSONObject("data");

            if (! jsonPortalInfo.isNull("pageTitle")){
                portalInfo.setPageTitle(jsonPortalInfo.getString("pageTitle"));
            }
            if (! jsonPortalInfo.isNull("pageHead")){
                portalInfo.setPageHead(jsonPortalInfo.getString("pageHead"));
            }
            if (! jsonPortalInfo.isNull("pageSubheading")){
                portalInfo.setPageSubheading(jsonPortalInfo.getString("pageSubheading"));
            }
            if (! jsonPortalInfo.isNull("logoText")){
                portalInfo.setLogoText(jsonPortalInfo.getString("logoText"));
            }
            if (! jsonPortalInfo.isNull("copyright")){
                portalInfo.setCopyright(jsonPortalInfo.getString("copyright"));
            }
            if (! jsonPortalInfo.isNull("portalIp")){
                portalInfo.setPortalIp(jsonPortalInfo.getString("portalIp"));
            }
            // Ports are carried as strings, not parsed into numbers, so a non-numeric value passes
            // through unchecked.
            if (! jsonPortalInfo.isNull("portalPort")){
                portalInfo.setPortalPort(jsonPortalInfo.getString("portalPort"));
            }
            if (! jsonPortalInfo.isNull("oauthIp")){
                portalInfo.setOauthIp(jsonPortalInfo.getString("oauthIp"));
            }
            if (! jsonPortalInfo.isNull("oauthPort")){
                portalInfo.setOauthPort(jsonPortalInfo.getString("oauthPort"));
            }
            if (! jsonPortalInfo.isNull("logo")){
                portalInfo.setLogo(jsonPortalInfo.getString("logo"));
            }
        }
    }

    public PortalInfo getPortalInfo() {
        return portalInfo;
    }
}
