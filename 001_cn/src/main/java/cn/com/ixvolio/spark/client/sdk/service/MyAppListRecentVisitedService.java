/*
 * Requests the current user's recently visited apps. getRecentVisitedApps calls the inherited
 * doQuery. processInfo builds a MyAppHandler from the portal protocol and this service's token,
 * then returns its recent-list response.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyAppListRecentVisitedService extends BaseService {
    public MyAppListRecentVisitedService(OnDataListener listener) {
        setListener(listener);
    }

    public void getRecentVisitedApps() {
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        return myAppHandler.getMyAppListRecentResponse();
    }
}
