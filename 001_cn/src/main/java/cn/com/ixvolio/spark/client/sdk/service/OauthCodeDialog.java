package cn.com.ixvolio.spark.client.sdk.service;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.data.httpclient.HttpClientFactory;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The authorization step after a login: takes the authorize parameters, the login cookie and the
 * redirect URL the code comes back to, and reports to the listener.
 */
public class OauthCodeDialog extends Dialog {
    private final HashMap<String, String> params;
    private final OnAuthorizationListener listener;
    private final String cookie;
    private final String redirectUrl;

    public OauthCodeDialog(Activity activity, HashMap<String, String> params, OnAuthorizationListener listener,
            String cookie, String redirectUrl) {
        super(activity);
        this.params = params;
        this.listener = listener;
        this.cookie = cookie;
        this.redirectUrl = redirectUrl;
    }

    /**
     * Shows the dialog while a worker thread asks for the authorization code with the login cookie.
     * For the default redirect URL (the Spark app's own sign-in) the code is exchanged for the
     * access token, which is stored; another redirect URL gets the code. The listener hears the
     * result on the thread that called show(), after the dialog is dismissed.
     */
    @Override
    public void show() {
        // Shown before the worker starts so the dialog is visible while the requests run.
        super.show();
        // Bound to the calling thread's looper, so show() must run on a thread that has one.
        // dismiss() and the listener run there too.
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                Runnable result;
                try {
                    final String code = authorize();
                    // A null redirectUrl throws NullPointerException here. The catch below reports
                    // it through onException.
                    if (redirectUrl.equals(params.get("redirect_uri"))) {
                        // The token is stored before the listener is posted, so
                        // onAuthorizationSpark() finds it in place.
                        MyTokenManager.putMyToken(accessToken(code));
                        result = new Runnable() {
                            @Override
                            public void run() {
                                listener.onAuthorizationSpark();
                            }
                        };
                    } else {
                        result = new Runnable() {
                            @Override
                            public void run() {
                                listener.onAuthorizationCode(code);
                            }
                        };
                    }
                } catch (final Exception e) {
                    // Any failure ends here, including one from storing the token. The original
                    // exception is wrapped with its message.
                    result = new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(new SparkClientException(e.getMessage(), e));
                        }
                    };
                }
                // Copied to a final local because result is assigned in several branches, and the
                // anonymous class needs a final variable.
                final Runnable deliver = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismiss first, so the listener may show another dialog or finish the
                        // activity.
                        dismiss();
                        deliver.run();
                    }
                });
            }
        }.start();
    }

    /** The code from the authorize reply's redirect to redirect_uri; any other reply throws. */
    private String authorize() throws Exception {
        StringBuilder url = new StringBuilder(Constants.getOauth2AuthorizeUrl());
        char separator = '?';
        // HashMap order, so parameter order in the URL is unspecified. For example, {client_id="a
        // b", state=null} gives "?client_id=a+b". Null values are left out and keys are not
        // encoded.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                url.append(separator).append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        HttpGet get = new HttpGet(url.toString());
        get.setHeader("Cookie", cookie);
        // Redirects are off because the code is read from the first reply's Location header, which
        // a followed redirect would lose.
        get.setConfig(RequestConfig.custom().setRedirectsEnabled(false).build());
        HttpResponse response = HttpClientFactory.getNewHttpClient().execute(get);
        Header location = response.getFirstHeader("Location");
        // A Location without a code parameter fails the same way as a missing Location.
        String code = location == null ? null : Uri.parse(location.getValue()).getQueryParameter("code");
        if (code == null) {
            // The reply body becomes the exception message, with the HTTP status passed alongside
            // it.
            throw new SparkClientException(EntityUtils.toString(response.getEntity(), "UTF-8"),
                    response.getStatusLine().getStatusCode());
        }
        return code;
    }

    /**
     * redirect_uri must match the authorize request. On this path it does, since redirectUrl
     * equals params' redirect_uri.
     */
    private String accessToken(String code) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        form.put("grant_type", "authorization_code");
        form.put("code", code);
        form.put("client_id", params.get("client_id"));
        form.put("redirect_uri", redirectUrl);
        String json = Oauth2Handler.getInstance(Constants.getOauthProtocol()).getAccessToken(form);
        // getString throws JSONException if access_token is absent, and that is reported through
        // onException.
        return new JSONObject(json).getString("access_token");
    }
}
