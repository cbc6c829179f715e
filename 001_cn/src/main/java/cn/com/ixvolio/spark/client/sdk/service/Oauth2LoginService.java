/*
 * Prepares an OAuth2 username-and-password authorization from the launching intent and wires the
 * listener that handles its login response. It builds the parameters for OauthCodeDialog and, on
 * success, stores the cookie when no appKey was given and shows the dialog; on failure it logs and
 * reports through the caller's listener.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2LoginResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.util.RandomValueStringGenerator;

import java.util.HashMap;

public class Oauth2LoginService extends BaseService {
    Intent intent;

    public Oauth2LoginService(final Activity activity, final OnAuthorizationListener listener) {
        intent = activity.getIntent();
        final HashMap<String, String> params;
        params = new HashMap<String, String>();
        final String appkey = intent.getStringExtra("appKey");
        final String redirectUri = intent.getStringExtra("redirectUri");
        intent.getStringExtra("packagename");
        intent.getStringExtra("key_hash");
        intent.getIntExtra("loginType", 2);
        final String scope = intent.getStringExtra("scope");
        RandomValueStringGenerator r = new RandomValueStringGenerator(8);
       String state=r.generate();
        // With an appKey extra, its client id, redirect uri and scope are used. Without it, the
        // fixed client id, scope user and default redirect url are used. Unlike the account and
        // certificate services, no clientType entry is added.
        if (appkey!=null) {
            params.put("client_id", appkey);
            params.put("redirect_uri", redirectUri);
            params.put("scope", scope);

        } else {
            params.put("client_id", "YOUR_CLIENT_ID");
            params.put("scope", "user");
            params.put("redirect_uri", Constants.getOauth2DefaultUrl());
        }
        // state is a new random value for each instance, and params is captured by the listener so
        // the dialog receives this same map.
        params.put("state", state);
        params.put("response_type", "code");
        params.put("loginType", "userpwd");
        params.put("display", "mobile");

        setListener(new OnDataListener() {
            @Override
            public void onData(Object object) {
                Oauth2LoginResponse response = (Oauth2LoginResponse) object;
                // A ret of 0 is success; for example ret 1 skips the dialog and turns the message
                // into a SparkClientException.
                if (response.getRet().intValue() == 0) {
                    // The cookie is stored through putCookie only when there is no appKey; it is
                    // passed to the dialog in every success case.
                    if (appkey==null) {
                        MyCookieManager.putCookie(response.getCookie());
                    }
                    OauthCodeDialog d = new OauthCodeDialog(activity, params, listener, response.getCookie(), Constants.getOauth2DefaultUrl());
                    d.show();
                } else {
                    listener.onException(new SparkClientException(response.getMessage()));

                    Log.d("Oauth2LoginService", response.getMessage() + "");
                }

            }

            @Override
            public void onException(SparkClientException exception) {
                listener.onException(exception);
                Log.d("Oauth2LoginService", "SparkClientException",exception);
            }
        });
    }

    @Override
    protected Response processInfo() throws Exception {
        return null;
    }

}
