/*
 * Client for the app catalogue endpoints under protocol + "/api/app". Each method fills a
 * parameter map, sends it through the inherited request4String with "get" or "post", and wraps the
 * returned JSON text in a response object. The list methods read paging and filter state kept on
 * the instance (limit, offset, sortby, categoryId, token), so the setters must be called before
 * the list request they should affect, and that state persists across later calls.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import cn.com.ixvolio.spark.client.sdk.data.response.AppCategoryResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.AppListResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.AppLogoResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.AppResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.CaRootResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.ImgResponse;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppHandler extends SparkHandler {
    private String basePath;
    /**
     * Page size sent as text by every list method, default 8; setLimit(null) would send the text
     * "null".
     */
    private Integer limit=8;
    /**
     * Fallback offset used when a list method gets a negative offset; no setter changes it, so it
     * stays 0.
     */
    private Integer offset=0;
    private String sortby;
    private Integer categoryId;
    /**
     * Used only by getAppListAllResponse; getAppResponse takes its token as a parameter instead.
     */
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setSortby(String sortby) {
        this.sortby = sortby;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public AppHandler(String protocol) {
        this.basePath = protocol + "/api/app";
    }

    /**
     * appId is checked before any request, so a null or empty id throws SparkClientException with
     * no network call; a null or empty token is simply left out.
     */
    public AppResponse getAppResponse(String appId, String token) throws Exception {
        Map<String, Object> params = new HashMap<>();
        if (appId == null || "".equals(appId)) {
            throw new SparkClientException("appId is null");
        }
        if (token != null&&!"".equals(token)) {
            params.put("token", token);
        }
        String jsonString = this.request4String(this.basePath + "/" + appId, params, "get");
        return new AppResponse(jsonString);
    }

    public CaRootResponse getAppCaRootResponse(String appId) throws Exception {
        Map<String, Object> params = new HashMap<>();
        if (appId != null && !"".equals(appId)) {
            String jsonString = this.request4String(this.basePath + "/" + appId + "/ca/root", params, "get");
            return new CaRootResponse(jsonString);
        } else {
            throw new SparkClientException("appId is null");
        }
    }

    /**
     * Offset 16 is sent as "16"; any value below 0, such as -1, falls back to the field and sends
     * "0". A null offset throws NullPointerException when it is unboxed for the comparison.
     */
    public AppListResponse getAppListRankResponse(Integer offset) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "" + this.limit);
        if (offset > -1) {
            params.put("offset", "" + offset);
        } else {
            params.put("offset", "" + this.offset);
        }

        String jsonString = this.request4String(this.basePath + "/list/rank", params, "post");
        return new AppListResponse(jsonString);
    }

    public AppCategoryResponse getAppCategoryResponse() throws Exception {
        Map<String, Object> params = new HashMap<>();
        String jsonString = this.request4String(this.basePath + "/category", params, "get");
        return new AppCategoryResponse(jsonString);
    }

    /**
     * Same paging as getAppListRankResponse, posted to /list/recommend instead.
     */
    public AppListResponse getAppListRecommendResponse(Integer offset) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "" + this.limit);
        if (offset > -1) {
            params.put("offset", "" + offset);
        } else {
            params.put("offset", "" + this.offset);
        }

        String jsonString = this.request4String(this.basePath + "/list/recommend", params, "post");
        return new AppListResponse(jsonString);
    }

    public AppListResponse getAppListAllResponse(Integer offset) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "" + this.limit);
        if (offset > -1) {
            params.put("offset", "" + offset);
        } else {
            params.put("offset", "" + this.offset);
        }
        // sortby is sent only when non-empty, categoryId only when non-null and as its decimal
        // text, and the token whenever it is non-null, even if empty.
        if (this.sortby != null && !"".equals(this.sortby)) {
            params.put("sortby", this.sortby);
        }

        if (this.categoryId != null && !"".equals(this.categoryId)) {
            params.put("categoryId", this.categoryId+"");
        }

        if (this.token != null) {
            params.put("token", this.token);
        }
        String jsonString = this.request4String(this.basePath + "/list/all", params, "post");
        return new AppListResponse(jsonString);
    }

    /**
     * The id list object goes into the map as it is; how it is encoded is left to request4String.
     */
    public AppLogoResponse getAppLogoResponse(List<String> idlist) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("appIds", idlist);
        String jsonString = this.request4String(this.basePath + "/logo", params, "post");
        return new AppLogoResponse(jsonString);
    }

    /**
     * Unlike getAppResponse, appId is not checked here; index goes under the key "type" and is
     * omitted when null.
     */
    public ImgResponse getAppPicResponse(String appId, Integer index) throws Exception {
        Map<String, Object> params = new HashMap<>();
        if (index != null) {
            params.put("type", index);
        }

        String jsonString = this.request4String(this.basePath + "/" + appId + "/pic", params, "post");
        return new ImgResponse(jsonString);
    }


}
