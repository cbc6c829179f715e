/*
 * Loads the user's notifications through MyHandler. The constructor only stores the listener; the
 * request starts when getNotificationList is called, and processInfo builds a fresh handler with
 * the current token on each run.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyNotificationService extends BaseService {

    public MyNotificationService(OnDataListener listener) {
        setListener(listener);
    }

    public void getNotificationList() {
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyHandler myHandler = new MyHandler(Constants.getPortalProtocol(), getToken());
        return myHandler.getMyNotificationResponse();
    }
}
