/*
 * Requests the authorized app list through MyAppHandler with the portal protocol and the current
 * token. The query starts inside the constructor, right after the listener is stored, so results
 * arrive without any further call.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyMemberAuditService extends BaseService {

    public MyMemberAuditService(OnDataListener listener) {
        setListener(listener);
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        return myAppHandler.getMyAppListAuthorizedResponse();
    }
}
