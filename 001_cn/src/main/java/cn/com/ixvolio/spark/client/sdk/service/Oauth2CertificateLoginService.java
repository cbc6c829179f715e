/*
 * Signs a user in with a certificate signature over OAuth2. On success it opens the
 * authorization-code dialog or, for a scan login, reports back. The constructor reads the
 * launching intent, builds parameters with loginType cert, sets a listener that reads
 * Oauth2LoginResponse and logs failures, and chooses the Oauth2Handler. login stores the signature
 * and certificate value and starts the query.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2LoginResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.util.RandomValueStringGenerator;

import java.util.HashMap;

public class Oauth2CertificateLoginService extends BaseService {
    private Intent intent;
    private String signature;
    private String certValue;
    private Oauth2Handler oauth2Handler;

    /**
     * scanLogin picks the success path: false stores the cookie only when there is no appKey and
     * then shows OauthCodeDialog; true stores a third-party cookie and calls onUnAuthorization.
     */
    public Oauth2CertificateLoginService(Activity activity, final OnAuthorizationListener listener, boolean scanLogin) {
        intent = activity.getIntent();
        final HashMap<String, String> params;
        params = new HashMap<String, String>();
        final String appkey = intent.getStringExtra("appKey");
        final String redirectUri = intent.getStringExtra("redirectUri");
        intent.getStringExtra("packagename");
        intent.getStringExtra("key_hash");
        intent.getIntExtra("loginType", 1);
        final String scope = intent.getStringExtra("scope");
        RandomValueStringGenerator r = new RandomValueStringGenerator(8);
        String state = r.generate();
        // The intent's appKey, redirectUri and scope are used when appKey is present. Otherwise
        // the fixed client id, scope user and the default redirect url apply.
        if (appkey != null) {
            params.put("client_id", appkey);
            params.put("redirect_uri", redirectUri);
            params.put("scope", scope);

        } else {
            params.put("client_id", "YOUR_CLIENT_ID");
            params.put("scope", "user");
            params.put("redirect_uri", Constants.getOauth2DefaultUrl());
        }
        // Shared by both branches; state is a new random value per instance, and loginType cert
        // tells the server which login this is.
        params.put("state", state);
        params.put("response_type", "code");
        params.put("loginType", "cert");
        params.put("display", "mobile");
        params.put("clientType", "app");

        setListener(new OnDataListener() {
            @Override
            public void onData(Object object) {
                Oauth2LoginResponse response = (Oauth2LoginResponse) object;
                // ret 0 means success; any other value reaches the caller as a
                // SparkClientException carrying the server message.
                if (response.getRet().intValue() == 0) {
                    if (!scanLogin) {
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

                    // Appending an empty string keeps a null message loggable as the text null.
                    Log.d("Oauth2LoginService", response.getMessage() + "");
                }

            }

            @Override
            public void onException(SparkClientException exception) {
                listener.onException(exception);
                Log.d("Oauth2LoginService", "SparkClientException", exception);
            }
        });
        // Only a non-scan login without appKey uses getInstance. Any appKey or scanLogin uses
        // getThirdInstance, in step with the cookie store chosen in onData.
        if (appkey == null && !scanLogin) {
            oauth2Handler = Oauth2Handler.getInstance(Constants.getOauthProtocol());
        } else {
            oauth2Handler = Oauth2Handler.getThirdInstance(Constants.getOauthProtocol());
        }
    }

    /**
     * Both values are kept in fields and read by processInfo when the query runs, so they must be
     * set here before doQuery.
     */
    public void login(String signature, String certValue) {
        this.signature = signature;
        this.certValue = certValue;
        this.doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        return oauth2Handler.getCertificateLoginResponse(signature, certValue);
    }
}
