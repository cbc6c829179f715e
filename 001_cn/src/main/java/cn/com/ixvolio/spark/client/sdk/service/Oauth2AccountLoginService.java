/*
 * Signs a user in with account and password over OAuth2, then either opens the authorization-code
 * dialog or reports back for a scan login. The constructor reads the launching intent, builds the
 * authorization parameters, installs a listener that reads Oauth2LoginResponse, and picks the
 * plain or third-party Oauth2Handler. login or tokenLogin then store credentials and start the
 * query.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import android.app.Activity;
import android.content.Intent;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2LoginResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.util.RandomValueStringGenerator;

import java.util.HashMap;

public class Oauth2AccountLoginService extends BaseService {
    private Intent intent;
    private String account;
    private String password;
    private String captcha;
    private String token;
    private Oauth2Handler oauth2Handler;

    /**
     * scanLogin decides what success does. When false, OauthCodeDialog is shown. When true, the
     * cookie is stored as a third-party cookie and onUnAuthorization is called instead.
     */
    public Oauth2AccountLoginService(Activity activity, final OnAuthorizationListener listener, boolean scanLogin) {
        final HashMap<String, String> params;
        params = new HashMap<String, String>();
        intent = activity.getIntent();
        final String appkey = intent.getStringExtra("appKey");
        final String redirectUri = intent.getStringExtra("redirectUri");
        intent.getStringExtra("packagename");
        intent.getStringExtra("key_hash");
        intent.getIntExtra("loginType", 2);
        final String scope = intent.getStringExtra("scope");
        RandomValueStringGenerator r = new RandomValueStringGenerator(8);
        String state = r.generate();
        // With an appKey extra, the client id, redirect uri and scope come from the intent.
        // Without it, the fixed client id, scope user and the default redirect url are used.
        if (appkey != null) {
            params.put("client_id", appkey);
            params.put("redirect_uri", redirectUri);
            params.put("scope", scope);

        } else {
            params.put("client_id", "YOUR_CLIENT_ID");
            params.put("scope", "user");
            params.put("redirect_uri", Constants.getOauth2DefaultUrl());
        }
        // These entries are added in both branches. state is a new RandomValueStringGenerator
        // value per service instance, so each params map carries its own.
        params.put("state", state);
        params.put("response_type", "code");
        params.put("loginType", "userpwd");
        params.put("display", "mobile");
        params.put("clientType", "app");

        setListener(new OnDataListener() {
            @Override
            public void onData(Object object) {
                Oauth2LoginResponse response = (Oauth2LoginResponse) object;
                // A ret of 0 counts as success; any other value turns the server message into a
                // SparkClientException for the caller.
                if (response.getRet().intValue() == 0) {
                    if (!scanLogin) {
                        // putCookie runs only when no appKey extra was given; otherwise the cookie
                        // goes only to the dialog.
                        if (appkey == null) {
                            MyCookieManager.putCookie(response.getCookie());
                        }
                        OauthCodeDialog d = new OauthCodeDialog(activity, params, listener, response.getCookie(), Constants.getOauth2DefaultUrl());
                        d.show();
                    } else {
                        MyCookieManager.putThirdCookie(response.getCookie());
                        listener.onUnAuthorization();
                    }
                } else {
                    listener.onException(new SparkClientException(response.getMessage()));
                }

            }

            @Override
            public void onException(SparkClientException exception) {
                listener.onException(exception);
            }
        });
        // This matches the cookie rule: only a non-scan login without appKey uses getInstance,
        // while an appKey or scanLogin selects getThirdInstance.
        if (appkey == null && !scanLogin) {
            oauth2Handler = Oauth2Handler.getInstance(Constants.getOauthProtocol());
        } else {
            oauth2Handler = Oauth2Handler.getThirdInstance(Constants.getOauthProtocol());
        }

    }

    public void login(String account, String password, String captcha) {
        this.account = account;
        this.password = password;
        this.captcha = captcha;
        this.doQuery();
    }

    /**
     * login leaves token as it was and tokenLogin leaves captcha as it was. Whichever field the
     * chosen entry point does not set keeps its earlier value, or null, when processInfo passes
     * all four.
     */
    public void tokenLogin(String account, String password, String token) {
        this.account = account;
        this.password = password;
        this.token = token;
        this.doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        return oauth2Handler.getAccountLoginResponse(account, password, captcha, token);
    }
}
