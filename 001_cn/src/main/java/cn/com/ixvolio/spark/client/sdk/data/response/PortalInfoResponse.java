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
    /**
     * Portal display settings. Every field is optional and left unset when absent or JSON null.
     */
    private PortalInfo portalInfo;

    public PortalInfoResponse(String jsonString) throws JSONException {
        super(jsonString);
        if(this.getRet() == 0){
            // The object is created before parsing, but the field stays assigned only if the
            // constructor completes.
            portalInfo = new PortalInfo();
            JSONObject json = new JSONObject(jsonString);

            // "data" itself is mandatory. Only its members are optional.
            JSONObject jsonApp = json.getJSONObject("data");

            if (! jsonApp.isNull("pageTitle")){
                portalInfo.setPageTitle(jsonApp.getString("pageTitle"));
            }
            if (! jsonApp.isNull("pageHead")){
                portalInfo.setPageHead(jsonApp.getString("pageHead"));
            }
            if (! jsonApp.isNull("pageSubheading")){
                portalInfo.setPageSubheading(jsonApp.getString("pageSubheading"));
            }
            if (! jsonApp.isNull("logoText")){
                portalInfo.setLogoText(jsonApp.getString("logoText"));
            }
            if (! jsonApp.isNull("copyright")){
                portalInfo.setCopyright(jsonApp.getString("copyright"));
            }
            if (! jsonApp.isNull("portalIp")){
                portalInfo.setPortalIp(jsonApp.getString("portalIp"));
            }
            if (! jsonApp.isNull("portalPort")){
                // The ports are kept as strings, so numeric values are converted to text.
                portalInfo.setPortalPort(jsonApp.getString("portalPort"));
            }
            if (! jsonApp.isNull("oauthIp")){
                portalInfo.setOauthIp(jsonApp.getString("oauthIp"));
            }
            if (! jsonApp.isNull("oauthPort")){
                portalInfo.setOauthPort(jsonApp.getString("oauthPort"));
            }
            if (! jsonApp.isNull("logo")){
                portalInfo.setLogo(jsonApp.getString("logo"));
            }
        }
    }

    public PortalInfo getPortalInfo() {
        return portalInfo;
    }
}
