/*
 * Fetches an image of the given type. getMyImg stores type and calls doQuery. processInfo passes
 * type to MyHandler's image request, built from the portal protocol and this service's token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

public class MyImgService extends BaseService {
    private Integer type;

    public MyImgService(OnDataListener listener) {
        setListener(listener);
    }

    public void getMyImg(Integer type) {
        this.type = type;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        // A null type throws SparkClientException instead of sending a request.
        if(type==null){
            throw new SparkClientException("type is null");
        }
        MyHandler myHandler = new MyHandler(Constants.getPortalProtocol(), getToken());
        return myHandler.getImgResponse(type);
    }

}
