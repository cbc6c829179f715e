/*
 * Wraps the server's "/oauth2" endpoints: captcha and challenge code, registration, password
 * recovery, three login forms, SMS code, logout, login status and token exchange. Unlike
 * MyHandler, requests start from an empty map rather than a token. The login methods go through
 * login4Cookie so the session cookies returned by the server are placed into the JSON data, and
 * getMyLoginStatusResponse later hands such a cookie back through setCookie. Two lazily created
 * static instances are kept, one reached via getInstance and one via getThirdInstance.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import android.util.Log;

import cn.com.ixvolio.spark.client.sdk.data.entity.Registration;
import cn.com.ixvolio.spark.client.sdk.data.response.MyLoginStatusResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2CaptchaResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2ChallengeCodeResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2GetAuthorizationUrlResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2LoginResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

import java.util.HashMap;
import java.util.Map;

public class Oauth2Handler extends SparkHandler {

    private String basePath;

    public Oauth2Handler(String protocol) {
        basePath = protocol + "/oauth2";
    }

    /**
     * Shared instances; whichever protocol is passed first fixes their base path, and later
     * protocol arguments are ignored until the instance is cleared.
     */
    private static Oauth2Handler oauth2Handler = null;
    private static Oauth2Handler thirdOauth2Handler = null;

    /**
     * Clears only the main instance, so the next getInstance builds a new handler with a new
     * HttpClient from the factory and no cookie; the third-party instance is kept.
     */
    public static void initOauth2Handler() {
        oauth2Handler = null;
    }

    public static Oauth2Handler getInstance(String protocol) {
        if (oauth2Handler == null) {

            oauth2Handler = new Oauth2Handler(protocol);
        }
        return oauth2Handler;
    }

    public static Oauth2Handler getThirdInstance(String protocol) {
        if (thirdOauth2Handler == null) {

            thirdOauth2Handler = new Oauth2Handler(protocol);
        }
        return thirdOauth2Handler;
    }

    public Oauth2GetAuthorizationUrlResponse getOauth2GetAuthorizationUrlResponse(String uuid) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        // The uuid goes into the path, and the form carries only what post adds itself.
        String jsonString = request4String(basePath + "/get/" + uuid + "/authorization/url", params, METHOD_POST);
        return new Oauth2GetAuthorizationUrlResponse(jsonString);
    }

    public Oauth2ChallengeCodeResponse getOauth2ChallengeCodeResponse() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        String jsonString = request4String(basePath + "/challengecode", params, METHOD_GET);
        return new Oauth2ChallengeCodeResponse(jsonString);
    }

    public Oauth2CaptchaResponse getOauth2CaptchaResponse(boolean visible) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        // With visible true the URL already holds a query, so get appends its parameters with "&",
        // giving ".../jcaptcha?reg=1&clientType=app".
        String url = basePath + "/jcaptcha" + (visible ? "?reg=1" : "");
        Log.d("url=======", url);
        // Read as raw bytes rather than text; the bytes go straight to Oauth2CaptchaResponse.
        byte[] captcha = request4Binary(url, params, METHOD_GET);
        return new Oauth2CaptchaResponse(captcha);
    }

    public Response getOauth2RegisterationResponse(Registration registeration) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", registeration.getAccount());
        params.put("alias", registeration.getAlias());
        params.put("password", registeration.getPassword());
        params.put("email", registeration.getEmail());
        params.put("vercode", registeration.getCaptcha());
        String jsonString = request4String(basePath + "/registeration", params, METHOD_POST);
        return new Response(jsonString);
    }

    public Response getOauth2ForgotPasswordResponse(String email, String account) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", account);
        params.put("email", email);
        String jsonString = request4String(basePath + "/forgotpassword", params, METHOD_POST);
        return new Response(jsonString);
    }

    public Response getAccountLoginResponse(String account, String password, String captcha, String token)
            throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", account);
        params.put("password", password);
        // captcha and token are added only when non-empty, so an empty string behaves like null;
        // login4Cookie then copies the session cookies into the reply's data object unless ret is
        // -1.
        if (captcha != null && !"".equals(captcha)) {
            params.put("vercode", captcha);
        }
        if (token != null && !"".equals(token)) {
            params.put("access_token", token);
        }
        params.put("loginType", "userpwd");
        params.put("clientType", "app");
        String jsonString = login4Cookie(basePath + "/login.do", params);
        return new Oauth2LoginResponse(jsonString);
    }

    public Response getOauth2LogoutResponse() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientType", "app");
        String jsonString = request4String(basePath + "/logout.do", params, METHOD_POST);
        return new Response(jsonString);
    }

    public Response getCertificateLoginResponse(String signature, String certValue) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("signature", signature);
        params.put("certValue", certValue);
        params.put("loginType", "cert");
        params.put("clientType", "app");
        String jsonString = login4Cookie(basePath + "/login.do", params);
        return new Oauth2LoginResponse(jsonString);
    }

    public Response getCellphoneLoginResponse(String cellphone, String verifyCode) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", cellphone);
        params.put("verifyCode", verifyCode);
        params.put("loginType", "cellphone");
        params.put("clientType", "app");
        String jsonString = login4Cookie(basePath + "/login.do", params);
        // Wrapped as a plain Response, unlike the other two login calls, though login4Cookie has
        // still put the cookie into its data.
        return new Response(jsonString);
    }

    public Response getOauth2SmsCodeResponse(String cellphone) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", cellphone);
        String jsonString = request4String(basePath + "/smscode", params, METHOD_POST);
        return new Response(jsonString);
    }

    public MyLoginStatusResponse getMyLoginStatusResponse(String cookie) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        // Stores the cookie on this handler before the request, so it is also sent with every
        // later request made by the same instance, including a shared static one.
        setCookie(cookie);
        String jsonString = request4String(basePath + "/me", params, METHOD_POST);
        return new MyLoginStatusResponse(jsonString);
    }

    /**
     * Copies the caller's string map into the form and returns the raw reply text without wrapping
     * it in a response object.
     */
    public String getAccessToken(Map<String, String> p) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.putAll(p);
        return request4String(basePath + "/oauth/token", params, METHOD_POST);
    }

    public Response getCheckVerifyTypeResponse(String username) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        String jsonString = request4String(basePath + "/check_verify_type", params, METHOD_POST);
        Log.d("jsonString", jsonString);
        return new Response(jsonString);

    }

}
