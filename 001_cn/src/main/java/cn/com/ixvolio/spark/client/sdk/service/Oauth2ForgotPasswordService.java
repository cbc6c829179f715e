package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class Oauth2ForgotPasswordService extends BaseService {
    private String account;
    private String email;

    public Oauth2ForgotPasswordService(OnDataListener listener) {
        setListener(listener);
    }

    public void forgotPassword(String account, String email) {
        this.account = account;
        this.email = email;
        this.doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        Oauth2Handler oauth2Handler = Oauth2Handler.getInstance(Constants.getOauthProtocol());
        // The handler takes email first and account second, the reverse of the parameter order in
        // forgotPassword.
        return oauth2Handler.getOauth2ForgotPasswordResponse(email, account);
    }

}
