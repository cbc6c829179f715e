/*
 * Logs the user out through the plain Oauth2Handler from getInstance. The constructor only stores
 * the listener, and logout starts the query that processInfo carries out.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class Oauth2LogoutService extends BaseService {

    public Oauth2LogoutService(OnDataListener listener) {
        setListener(listener);
    }

    public void logout() {
        this.doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        Oauth2Handler oauth2Handler = Oauth2Handler.getInstance(Constants.getOauthProtocol());
        return oauth2Handler.getOauth2LogoutResponse();
    }

}
