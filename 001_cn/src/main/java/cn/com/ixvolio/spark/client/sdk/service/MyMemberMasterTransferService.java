/*
 * Queries the authorized app list through MyAppHandler with the portal protocol and current token.
 * Building the object is enough to run it, because the constructor sets the listener first and
 * then starts the query.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyMemberMasterTransferService extends BaseService {

    public MyMemberMasterTransferService(OnDataListener listener) {
        setListener(listener);
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        return myAppHandler.getMyAppListAuthorizedResponse();
    }
}
