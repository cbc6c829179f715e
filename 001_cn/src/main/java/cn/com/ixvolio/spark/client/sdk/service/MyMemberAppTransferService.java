/*
 * Fetches the list of authorized apps through MyAppHandler, using the portal protocol and the
 * inherited token. The constructor stores the listener and starts the query at once, so callers
 * have no separate method to trigger it.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyMemberAppTransferService extends BaseService {

    public MyMemberAppTransferService(OnDataListener listener) {
        setListener(listener);
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        return myAppHandler.getMyAppListAuthorizedResponse();
    }
}
