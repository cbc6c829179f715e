/*
 * Loads the authorized app list through MyAppHandler using the portal protocol and the inherited
 * token. The constructor stores the listener and immediately starts the query, so each new
 * instance makes exactly one request.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyMemberRemoveService extends BaseService {

    public MyMemberRemoveService(OnDataListener listener) {
        setListener(listener);
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        return myAppHandler.getMyAppListAuthorizedResponse();
    }
}
