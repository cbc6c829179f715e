package cn.com.ixvolio.spark.client.sdk.constant;

import cn.com.ixvolio.spark.client.sdk.data.entity.App;
import cn.com.ixvolio.spark.client.sdk.util.RandomValueStringGenerator;
import cn.com.ixvolio.spark.client.sdk.util.SharedPreferencesUtil;

public class Constants {

    public static String getPortalProtocol() {
        // A stored portal scheme wins; without one the portal uses https only when its stored port
        // equals the OAuth port, and plain http on any other port. Throws if neither the scheme nor
        // the OAuth port was stored and getValue returns null.
        String protocol=SharedPreferencesUtil.getValue(PORTAL_SCHEME);
        if (protocol==null){
            protocol="http";
            if (SharedPreferencesUtil.getValue(OAUTH_URL_PORT).equals(SharedPreferencesUtil.getValue(PORTAL_URL_PORT))){
                protocol="https";
            }
        }
        return protocol+"://"+SharedPreferencesUtil.getValue(PORTAL_IP)+":"+SharedPreferencesUtil.getValue(PORTAL_URL_PORT);
    }
    /**
     * The OAuth prefix is always https and always writes the stored port out, even when it is 443.
     */
    public static String getOauthProtocol() {
        return "https://"+SharedPreferencesUtil.getValue(OAUTH_IP)+":"+SharedPreferencesUtil.getValue(OAUTH_URL_PORT);
    }

    public static String getSparkRaRegisterUrl(String raId){
        return getPortalProtocol()+"/ra/"+raId+"/register";
    }

    /**
     * A new generator built with length 8 supplies the state value on every call; the app id and
     * redirect URL are concatenated into the query exactly as App returns them.
     */
    public static String getWebViewOauth2AuthorizeUrl(App app) {
        RandomValueStringGenerator generator = new RandomValueStringGenerator(8);
        String state = generator.generate();
        return getOauthProtocol()+"/oauth2/oauth/authorize?client_id=" + app.getAppId() + "&auth_from=spark&state=" + state + "&response_type=code&scope=user" + "&redirect_uri=" + app.getRedirectUrl();
    }

    public static String getOauth2AuthorizeUrl(){
        return getOauthProtocol()+"/oauth2/oauth/authorize";
    }

    public static String getOauth2BindAccount() {
        return getOauthProtocol()+"/openapi/bingding/account";
    }

    public static String getOauth2DefaultUrl(){
        StringBuilder stringBuffer=new StringBuilder();
        stringBuffer.append("https://"+SharedPreferencesUtil.getValue(OAUTH_IP));
        if (!"443".equals(SharedPreferencesUtil.getValue(OAUTH_URL_PORT))){
            stringBuffer.append(":"+SharedPreferencesUtil.getValue(OAUTH_URL_PORT));
        }
        stringBuffer.append("/oauth2/default.html");
        return stringBuffer.toString();
    }

    public interface Base{
        String SDK_VER="_spark_sdkVersion";
        String APP_PKG="_spark_appPackage";
        String APP_KEY="_spark_appKey";
    }

    public static String CLIENT_UPDATE_URL="client_update_url";

    /**
     * Keys under which the scheme, hosts and ports are stored; the URL methods above read them on
     * every call, so a changed stored value takes effect on the next URL built.
     */
    public static final String PORTAL_SCHEME="spark_portal_scheme";
    public static final String PORTAL_IP="spark_service_ip";
    public static final String PORTAL_URL_PORT="spark_service_port";
    public static final String OAUTH_IP="oauth2_service_ip";
    public static final String OAUTH_URL_PORT="oauth2_service_port";
    /**
     * Not final, unlike the keys above; it holds the same path that getOauth2DefaultUrl writes as
     * a literal.
     */
    public static String OAUTH_REDIRECT_URL="/oauth2/default.html";
}
