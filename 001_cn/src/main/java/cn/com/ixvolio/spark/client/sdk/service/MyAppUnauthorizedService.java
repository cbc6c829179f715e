/*
 * Revokes the user's authorization of one app. terminate stores the app id and calls doQuery.
 * processInfo sends that id through MyAppHandler's unauthorize request, using the portal protocol
 * and this service's token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyAppUnauthorizedService extends BaseService {
    private String appId;
    public MyAppUnauthorizedService(OnDataListener listener) {
        setListener(listener);
    }
    public void terminate(String appId) {
        this.appId = appId;
        doQuery();
    }
    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        return myAppHandler.getMyAppUnauthorizeResponse(appId);
    }
}
