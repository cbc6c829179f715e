/*
 * Updates an app's extension values. update stores the app id and extension list, then calls
 * doQuery. processInfo forwards both to MyAppHandler's update request, built from the portal
 * protocol and token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.entity.Extension;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

import java.util.List;

public class MyAppUpdateService extends BaseService {
    private String appId;
    private List<Extension> extensions;
    public MyAppUpdateService(OnDataListener listener) {
        setListener(listener);
    }

    public void update( String appId,  List<Extension> extensions) {
        this.appId = appId;
        this.extensions = extensions;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        // The middle argument is always null here; only the app id and the extensions come from
        // the caller.
        return myAppHandler.getMyAppUpdateResponse(appId,null,extensions);
    }
}
