/*
 * Fetches the CA root list. getCaRootList calls doQuery, and processInfo asks MyHandler, built
 * from the portal protocol and token, for the CA root response.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyCaRootService extends BaseService {
    public MyCaRootService(OnDataListener listener) {
        setListener(listener);
    }

    public void getCaRootList() {
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyHandler myHandler = new MyHandler(Constants.getPortalProtocol(), getToken());
        return myHandler.getCaRootResponse();
    }
}
