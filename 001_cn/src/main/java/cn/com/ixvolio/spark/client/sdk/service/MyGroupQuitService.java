/*
 * Constructing this service sets the listener and starts doQuery right away. processInfo requests
 * the authorized app list through MyAppHandler, using the portal protocol and token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyGroupQuitService extends BaseService {

    public MyGroupQuitService(OnDataListener listener) {
        setListener(listener);
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        return myAppHandler.getMyAppListAuthorizedResponse();
    }
}
