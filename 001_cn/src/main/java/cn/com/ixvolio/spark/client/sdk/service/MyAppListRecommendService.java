/*
 * Requests the apps recommended to the current user. getRecommendedApps calls the inherited
 * doQuery. processInfo builds a MyAppHandler from the portal protocol and this service's token,
 * then returns its recommend-list response.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyAppListRecommendService extends BaseService {
    public MyAppListRecommendService(OnDataListener listener) {
        setListener(listener);
    }

    public void getRecommendedApps() {
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        return myAppHandler.getMyAppListRecommendResponse();
    }
}
