/*
 * Sets the automatic-authorization flag for one app. setAutoAuth stores the app id and flag in
 * fields, then calls doQuery. processInfo passes both to MyAppHandler, which is built from the
 * portal protocol and token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyAppSetAutoAuthService extends BaseService {
    private String appId;

    private Integer auto;

    public MyAppSetAutoAuthService(OnDataListener listener) {
        setListener(listener);
    }

    /**
     * Both fields are assigned before doQuery, so processInfo sends this call's values rather than
     * those left by an earlier call.
     */
    public void setAutoAuth(String appId, Integer auto) {
        this.appId = appId;
        this.auto = auto;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        return myAppHandler.getMyAppSetAutoAuthResponse(appId, auto);
    }
}
