package cn.com.ixvolio.spark.client.sdk.service;

import android.app.Activity;
import android.app.Dialog;

import java.util.HashMap;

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
}
