/*
 * Sends a cellphone number to the OAuth2 handler through BaseService. sendSmsCode stores the
 * number and calls doQuery; processInfo reads that stored number, asks Oauth2Handler for the SMS
 * code reply and returns its Response.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * Asks the OAuth2 server to send a login code by SMS to a cellphone.
 */
public class Oauth2SmsCodeService extends BaseService {
    private String cellphone;

    public Oauth2SmsCodeService(OnDataListener listener) {
        setListener(listener);
    }

    public void sendSmsCode(String cellphone) {
        // Stored in a field before doQuery, because processInfo takes no argument and reads the
        // number from here.
        this.cellphone = cellphone;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        Oauth2Handler oauth2Handler = Oauth2Handler.getInstance(Constants.getOauthProtocol());
        return oauth2Handler.getOauth2SmsCodeResponse(cellphone);
    }
}
