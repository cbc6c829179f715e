/*
 * Checks whether the user is still logged in through OAuth, using the stored cookie.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.data.response.MyLoginStatusResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyLoginStatusService extends BaseService {

    public MyLoginStatusService(OnDataListener listener) {
        this.setListener(listener);
    }

    public void getMyLoginStatus() {
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        Oauth2Handler oauth2Handler = Oauth2Handler.getInstance(Constants.getOauthProtocol());

        // With no stored cookie, no request is sent and a response built from a literal with
        // status 0 is returned. Otherwise the server's answer is returned. When that answer's
        // status is 0, the stored cookie and token are both cleared first.
        if(MyCookieManager.getCookie()==null){
            return new MyLoginStatusResponse("{\"ret\":0,\"status\":0}");
        }else{
            MyLoginStatusResponse response =  oauth2Handler.getMyLoginStatusResponse(MyCookieManager.getCookie());
            if(response.getStatus() == 0){
                MyCookieManager.clearCookie();
                MyTokenManager.clearMyToken();
            }
            return response;
        }
    }

}
