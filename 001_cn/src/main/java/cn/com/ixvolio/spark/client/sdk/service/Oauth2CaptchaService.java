/*
 * Fetches a captcha through Oauth2Handler. setType picks the plain or third-party handler,
 * setVisible sets the flag passed along, and getCaptcha starts the query that uses both.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class Oauth2CaptchaService extends BaseService {
    /**
     * Defaults to 0, so without setType the plain handler from getInstance is used.
     */
    private Integer type = 0;
    private boolean visible=false;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Oauth2CaptchaService(OnDataListener listener) {
        setListener(listener);
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void getCaptcha() {
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        Oauth2Handler oauth2Handler = null;
        // Only 0 selects getInstance; any other value, for example 1, selects getThirdInstance. A
        // null type would fail on unboxing here.
        if (type == 0) {
            oauth2Handler = Oauth2Handler.getInstance(Constants.getOauthProtocol());
        } else {
            oauth2Handler = Oauth2Handler.getThirdInstance(Constants.getOauthProtocol());
        }
        return oauth2Handler.getOauth2CaptchaResponse(visible);
    }
}
