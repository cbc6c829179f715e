/*
 * Client for the signed-in user's app endpoints under protocol + "/api/my/app", built on MyHandler
 * with the protocol and token. Every call starts from the map getBaseParameterMap returns, adds
 * call-specific keys, posts it through request4String and wraps the JSON reply. The list calls
 * differ only by path suffix, and per-app actions put the appId into the path, as in
 * /{appId}/delete. Update and apply flatten their inputs into two parallel lists, masks and
 * values, where equal indexes belong together.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import android.util.Log;

import cn.com.ixvolio.spark.client.sdk.data.entity.AppApplication;
import cn.com.ixvolio.spark.client.sdk.data.entity.Extension;
import cn.com.ixvolio.spark.client.sdk.data.response.MyAppAccessHistoryResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyAppGetResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyAppListResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyAppHandler extends MyHandler {

    private String basePath;

    public MyAppHandler(String protocol, String token) {
        super(protocol, token);
        this.basePath = protocol + "/api/my/app";
    }

    public MyAppListResponse getMyAppListRecommendResponse() throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/list/recommend", params, "post");
        return new MyAppListResponse(jsonString);
    }

    public MyAppListResponse getMyAppListRecentResponse() throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/list/recent", params, "post");
        return new MyAppListResponse(jsonString);
    }

    public MyAppListResponse getMyAppListApprovedResponse() throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/list/approved", params, "post");
        return new MyAppListResponse(jsonString);
    }

    public MyAppListResponse getMyAppListPendingResponse() throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/list/pending", params, "post");
        return new MyAppListResponse(jsonString);
    }

    /**
     * The only list call that logs its raw JSON reply, under the tag "/list/online".
     */
    public MyAppListResponse getMyAppListOnlineResponse() throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/list/online", params, "post");
        Log.d("/list/online", jsonString);
        return new MyAppListResponse(jsonString);
    }

    public MyAppListResponse getMyAppListAuthorizedResponse() throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/list/authorized", params, "post");
        return new MyAppListResponse(jsonString);
    }

    public MyAppListResponse getMyAppListCommonResponse() throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/list/common", params, "post");
        return new MyAppListResponse(jsonString);
    }

    /**
     * For extensions (m1, v1) and (m2, v2) this sends masks [m1, m2] and values [v1, v2]; labels
     * are dropped. An empty list sends two empty lists, and a null list throws
     * NullPointerException before any request.
     */
    public Response getMyAppUpdateResponse(String appId, String validity, List<Extension> extensions) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        params.put("validity", validity);
        List<String> masks = new ArrayList();
        List<String> values = new ArrayList();
        // Both lists are filled in the same step so their indexes stay aligned.
        Iterator<Extension> extensionIterator = extensions.iterator();
        while (extensionIterator.hasNext()) {
            Extension ext = extensionIterator.next();
            masks.add(ext.getOidMask());
            values.add(ext.getOidValue());
        }
        params.put("masks", masks);
        params.put("values", values);
        String jsonString = this.request4String(this.basePath + "/" + appId + "/update", params, "post");
        return new Response(jsonString);
    }

    /**
     * Delete and unauthorize send only the base parameters and differ only by the action named in
     * the path.
     */
    public Response getMyAppDeleteResponse(String appId) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/" + appId + "/delete", params, "post");
        return new Response(jsonString);
    }

    public Response getMyAppUnauthorizeResponse(String appId) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/" + appId + "/unauthorize", params, "post");
        return new Response(jsonString);
    }

    public MyAppGetResponse getMyAppGetResponse(String appId) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/" + appId + "/get", params, "post");
        return new MyAppGetResponse(jsonString);
    }

    /**
     * Each map entry becomes one masks/values pair at the same index; the pairs follow the
     * iteration order of the map's key set, and the app id goes into the path.
     */
    public Response getMyAppApplyResponse(AppApplication apply) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        Iterator iterator = apply.getMaskValueMap().keySet().iterator();
        List<String> masks = new ArrayList();
        List<String> values = new ArrayList();

        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            String value = apply.getMaskValueMap().get(key);
            masks.add(key);
            values.add(value);
        }

        params.put("masks", masks);
        params.put("values", values);
        String jsonString = this.request4String(this.basePath + "/" + apply.getAppId() + "/apply", params, "post");
        return new Response(jsonString);
    }

    /**
     * Older form that posts the app ids under app_id with a type code; the overload below posts
     * checked and unchecked id lists to the same /set/common path. A call passing null as the
     * second argument matches both overloads and does not compile without a cast.
     */
    @Deprecated
    public Response getMyAppSetCommonResponse(List<String> appIdList, Integer type) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        params.put("app_id", appIdList);
        params.put("type", type);
        String jsonString = this.request4String(this.basePath + "/set/common", params, "post");
        return new Response(jsonString);
    }

    public Response getMyAppSetCommonResponse(List<String> checkedIdList, List<String> uncheckedIdList) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        params.put("checkedIdList", checkedIdList);
        params.put("uncheckedIdList", uncheckedIdList);
        String jsonString = this.request4String(this.basePath + "/set/common", params, "post");
        return new Response(jsonString);
    }

    /**
     * auto is sent as given, as an Integer under the key "auto", with the app id in the path.
     */
    public Response getMyAppSetAutoAuthResponse(String appId, Integer auto) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        params.put("auto", auto);
        String jsonString = this.request4String(this.basePath + "/" + appId + "/set/auto", params, "post");
        return new Response(jsonString);
    }
    /**
     * Reads the access history for one app; the reply is parsed into MyAppAccessHistoryResponse.
     */
    public MyAppAccessHistoryResponse getAppAccessHistoryResponse(String appId) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/" + appId + "/history", params, "post");
        return new MyAppAccessHistoryResponse(jsonString);
    }
}
