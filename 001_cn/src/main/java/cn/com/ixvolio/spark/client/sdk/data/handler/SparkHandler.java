/*
 * Base for every handler here: it owns one HttpClient from HttpClientFactory per instance and an
 * optional cookie, and turns a URL plus a parameter map into a POST form or a GET query string.
 * Subclasses call request4String or request4Binary, which pick post or get by the method name, or
 * login4Cookie, which posts and then folds the response's Set-Cookie values into the JSON data.
 * Both private senders add clientType=app, attach the cookie header when one is set, and throw
 * SparkClientException carrying the body and status code for any status other than 200.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import android.util.Log;

import cn.com.ixvolio.spark.client.sdk.data.httpclient.HttpClientFactory;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class SparkHandler {
    public static final String METHOD_POST = "post";
    public static final String METHOD_GET = "get";
    private HttpClient httpClient;
    /**
     * Null until setCookie is called; while null, no Cookie header is sent.
     */
    private String cookie;

    public SparkHandler() {
        httpClient = HttpClientFactory.getNewHttpClient();
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    private HttpResponse post(String url, Map<String, Object> rawParams) throws Exception {
        HttpPost post = new HttpPost(url);
        if (cookie != null) {
            post.setHeader("Cookie", cookie);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only Integer, String, String[] and ArrayList values are sent; null and any other type
        // are skipped, and each array or list element becomes its own field under the same key.
        for (String key : rawParams.keySet()) {
            Object o = rawParams.get(key);
            if (o instanceof Integer) {
                params.add(new BasicNameValuePair(key, o.toString()));
            } else if (o instanceof String) {
                params.add(new BasicNameValuePair(key, o.toString()));
            } else if (o instanceof String[]) {
                String[] arr = (String[]) o;
                for (String str : arr) {
                    params.add(new BasicNameValuePair(key, str));
                }
            } else if (o instanceof ArrayList) {
                ArrayList<String> list = (ArrayList<String>) o;
                for (String str : list) {
                    params.add(new BasicNameValuePair(key, str));
                }
            }
        }
        params.add(new BasicNameValuePair("clientType", "app"));
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        HttpResponse httpResponse = httpClient.execute(post);
        // Only 200 counts as success; every other status, including other 2xx codes, throws.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {

        } else {
            throw new SparkClientException(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"),
                    httpResponse.getStatusLine().getStatusCode());
        }
        return httpResponse;
    }

    private HttpResponse get(String url, Map<String, Object> rawParams) throws IOException, SparkClientException {
        HttpResponse httpResponse;
        String paramStr = "";
        for (Iterator iter = rawParams.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            // Keys and values are appended through string concatenation without URL encoding, so a
            // null value is written as "null".
            paramStr += ("&" + key + "=" + val);
        }

        paramStr += "&clientType=app";
        // The first "&" becomes "?" only when the URL has no query yet; for such a URL and an
        // empty map, the suffix becomes "?clientType=app".
        if (!paramStr.equals("") && url.indexOf("?") == -1)
            paramStr = paramStr.replaceFirst("&", "?");
        url += paramStr;
        HttpGet get = new HttpGet(url);
        if (cookie != null) {
            get.setHeader("Cookie", cookie);
        }
        httpResponse = httpClient.execute(get);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {

        } else {
            Log.e("httpResponse", httpResponse.getStatusLine().getStatusCode() + "");
            throw new SparkClientException(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"),
                    httpResponse.getStatusLine().getStatusCode());
        }
        return httpResponse;
    }

    protected byte[] request4Binary(String url, Map<String, Object> params, String httpMethod) throws Exception {
        if (METHOD_POST.equals(httpMethod)) {
            return EntityUtils.toByteArray(post(url, params).getEntity());
        }
        return EntityUtils.toByteArray(get(url, params).getEntity());
    }

    protected String request4String(String url, Map<String, Object> params, String httpMethod) throws Exception {
        // The comparison is case-sensitive, so any value other than "post", including null and
        // "POST", sends a GET.
        if (METHOD_POST.equals(httpMethod)) {
            return EntityUtils.toString(post(url, params).getEntity(), "UTF-8");
        }
        return EntityUtils.toString(get(url, params).getEntity(), "UTF-8");
    }

    protected String login4Cookie(String url, Map<String, Object> params) throws Exception {
        HttpResponse httpResponse = post(url, params);
        Header[] cookieHeaders = httpResponse.getHeaders("Set-Cookie");
        String cookie = "";
        // With several Set-Cookie headers every cookie is kept, each as its name=value pair.
        if (cookieHeaders.length > 0) {
            for (Header h : cookieHeaders) {
                // Keeps only the part before the first ";", dropping attributes; "a=1; Path=/" and
                // "b=2; HttpOnly" give "a=1; b=2".
                cookie += (cookie.isEmpty() ? "" : "; ") + h.getValue().split(";")[0];
            }
        }
        String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        JSONObject jsonObject = new JSONObject(result);
        // A reply without an integer ret, or a success without a data object, makes JSONObject
        // throw; ret -1 returns the body unchanged, with no cookie added.
        if (jsonObject.getInt("ret") == -1) {
            return result;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        data.put("cookie", cookie);
        jsonObject.put("data", data);
        return jsonObject.toString();
    }

}
