/*
 * Wraps the server's "/api/my" endpoints for a signed-in account. Each public method starts from
 * getBaseParameterMap, which carries the token given at construction, then adds its own form
 * fields, posts them through the inherited request4String and wraps the returned JSON text in a
 * response object. Every method except pushAccountBind builds its URL from the base path fixed in
 * the constructor. A non-200 reply surfaces as the SparkClientException thrown by the shared post
 * logic, and fields whose value is null are dropped from the form there.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import android.os.Build;

import cn.com.ixvolio.spark.client.sdk.data.entity.Account;
import cn.com.ixvolio.spark.client.sdk.data.entity.BasicInfo;
import cn.com.ixvolio.spark.client.sdk.data.response.CaRootResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.ImgResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyAccountResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyNotificationResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.OtherCertificateResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

import java.util.HashMap;
import java.util.Map;

public class MyHandler extends SparkHandler {

	/**
	 * Private, so a subclass that declares its own basePath does not change the paths built here.
	 */
	private String basePath; 
	private String token;
	public MyHandler(String protocol, String token) {
		// For a protocol argument of "P", getMyAccountResponse posts to "P/api/my/account".
		basePath= protocol+"/api/my";
		this.token=token;
	}
	
    public MyAccountResponse getMyAccountResponse() throws Exception {
        Map<String, Object> params=getBaseParameterMap();
        String jsonString=request4String(basePath+"/account", params, METHOD_POST);
        return new MyAccountResponse(jsonString);
    }
    public Response getMyResetPasswordResponse(String oldPassword,String newPassword) throws Exception {
        Map<String, Object> params=getBaseParameterMap();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        String jsonString=request4String(basePath+"/resetpassword", params, METHOD_POST);
        return new Response(jsonString);
    }
    /**
     * Posts alias, gender, phone and address to the same "/basicinfo" path as the Account
     * overload, but under different field names; a null basicInfo throws NullPointerException
     * before any request is made.
     */
    public Response getMyBasicInfoResponse(BasicInfo basicInfo) throws Exception {
        Map<String, Object> params=getBaseParameterMap();
        params.put("alias", basicInfo.getAlias());
        params.put("gender",basicInfo.getGender());
        params.put("phone",basicInfo.getPhone());
        params.put("address",basicInfo.getAddress());
        String jsonString=request4String(basePath+"/basicinfo", params, METHOD_POST);
        return new Response(jsonString);
    }

    /**
     * Builds a new map on each call, so fields added for one request never leak into the next; a
     * null token is left out of the form, since post skips null values.
     */
    protected Map<String, Object> getBaseParameterMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        return params;
    }
    
    public MyNotificationResponse getMyNotificationResponse() throws Exception {
        Map<String, Object> params=getBaseParameterMap();
        String jsonString=request4String(basePath+"/notification", params, METHOD_POST);
        return new MyNotificationResponse(jsonString);
    }
    
    public Response getMySetVerifyLevelResponse(Integer level) throws Exception {
        Map<String, Object> params=getBaseParameterMap();
    	params.put("level",level);
        String jsonString=request4String(basePath+"/set/verify_level", params, METHOD_POST);
        return new Response(jsonString);
    }
    
    /**
     * Sends only the fields that are set, so the server receives a partial update; each key is
     * written only when its getter returns non-null, and a value of a type post does not convert
     * is dropped there.
     */
    public Response getMyBasicInfoResponse(Account account) throws Exception {
        Map<String, Object> params=getBaseParameterMap();
        if (account.getNickName()!=null) {
			params.put("nickName", account.getNickName());
		}
        if (account.getSex()!=null) {
        	params.put("sex",account.getSex());
		}
        if (account.getCellPhone()!=null) {
        	params.put("cellphone",account.getCellPhone());
		}
        if (account.getEmail()!=null) {
        	params.put("email",account.getEmail());
		}
        if (account.getAddress()!=null) {
        	params.put("address",account.getAddress());
		}
        if (account.getImg()!=null) {
        	params.put("img",account.getImg());
		}
        if (account.getBackground()!=null) {
        	params.put("background",account.getBackground());
		}
        String jsonString=request4String(basePath+"/basicinfo", params, METHOD_POST);
        return new Response(jsonString);
    }
    

    
    public ImgResponse getImgResponse(Integer type) throws Exception {
        Map<String, Object> params=getBaseParameterMap();
        // The type is joined into the path, so a null type yields "/img/null".
        String jsonString=request4String(basePath+"/img/"+type, params, METHOD_POST);
        return new ImgResponse(jsonString);
    }
    
	public Response getCaRootResponse()throws Exception {
		Map<String, Object> params=getBaseParameterMap();
		String jsonString=request4String(basePath+"/ca/root", params, METHOD_POST);
		// Declared to return Response, so callers must cast to CaRootResponse to use the result as
		// that type.
		return new CaRootResponse(jsonString);
	}
	
	public Response getOtherCertificateResponse(String name,Integer limit) throws Exception {
		Map<String, Object> params=getBaseParameterMap();
		params.put("name", name);
		params.put("limit", limit);
		String jsonString=request4String(basePath+"/other/certificate", params, METHOD_POST);
		return new OtherCertificateResponse(jsonString);
	}
	
	public Response pushAccountBind(String url, String deviceId, String accountId) throws Exception {
		Map<String, Object> params = getBaseParameterMap();
		params.put("device_id", deviceId);
		params.put("device_type", "3");
		// Joins the OS release and the http.agent system property with a space; if that property
		// is unset, string concatenation writes "null" in its place.
		params.put("descr", Build.VERSION.RELEASE + " " + System.getProperty("http.agent"));
		// account_id is sent only when it is non-null and non-empty, so an empty string is treated
		// the same as no account.
		if(null != accountId && !"".equals(accountId)){
			params.put("account_id", accountId);
		}
		String jsonString = request4String(url, params, METHOD_POST);
		return new Response(jsonString);
	}
	
	public Response getMySetSynchResponse(Integer isSynch) throws Exception{
		Map<String, Object> params=getBaseParameterMap();
		params.put("synch", isSynch);
		String jsonString=request4String(basePath+"/set/synch", params, METHOD_POST);
		return new Response(jsonString);
	}
}
