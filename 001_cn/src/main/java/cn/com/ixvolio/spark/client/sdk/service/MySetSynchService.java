/*
 * Turns synchronization on or off through MyAppHandler. setSynch stores the value and starts the
 * query in the same call, and processInfo sends that stored Integer with the current token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MySetSynchService extends BaseService {
    private Integer isSynch;

    public MySetSynchService(OnDataListener listener) {
        setListener(listener);
    }

    public void setSynch(Integer isSynch) {
        this.isSynch = isSynch;
        this.doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        return myAppHandler.getMySetSynchResponse(isSynch);
    }
}
