/*
 * Turns each classified-service operation into one signed HTTP POST: a public method builds a JSON
 * body from its arguments, p7 signs that JSON text with the configured private key and certificate
 * and Base64-encodes the result, and that text is posted as the parameter p7 to url plus an
 * /api/classified path. The url, key and certificate fields set by the constructor are the only
 * state, and the calls read them but never change them, so methods can be called in any order and
 * repeatedly. A reply with HTTP 200 is parsed from JSON into a Response or AccessResponse bean,
 * whose ret and msg the caller must inspect; any other status produces a locally built reply with
 * ret -1. Some methods validate required arguments first and throw NullValueException before
 * anything is signed or sent.
 */
package cn.com.ixvolio.spark.app.sdk.classified;

import cn.com.ixvolio.jcee.common.impl.utils.CertificateConverter;
import cn.com.ixvolio.jcee.common.sdk.pkcs7.PKCS7Signature;
import cn.com.ixvolio.jcee.common.sdk.utils.PrivateKeyBuilder;
import cn.com.ixvolio.spark.app.sdk.classified.entity.AccessResponse;
import cn.com.ixvolio.spark.app.sdk.classified.entity.App;
import cn.com.ixvolio.spark.app.sdk.classified.entity.AppGroup;
import cn.com.ixvolio.spark.app.sdk.classified.entity.AuthUserpswd;
import cn.com.ixvolio.spark.app.sdk.classified.entity.Oid;
import cn.com.ixvolio.spark.app.sdk.classified.entity.Response;
import cn.com.ixvolio.spark.app.sdk.classified.entity.User;
import cn.com.ixvolio.spark.app.sdk.classified.util.HttpClientDelegate;
import cn.com.ixvolio.spark.app.sdk.classified.util.SparkConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class SparkClient {

	/**
	 * 构造函数
	 * @param url
	 * @param privateKey
	 * @param certificate
	 */
	public SparkClient(String url,String privateKey,String certificate){
		// No parsing or checking happens here; a malformed key or certificate string surfaces only
		// when p7 first runs, as one of the checked exceptions every API method declares.
		this.url = url;
		this.privateKey = privateKey;
		this.certificate = certificate;
	}
	
	/**
	 * Field initializers run before the constructor body, so these empty defaults are always
	 * overwritten by the constructor arguments, including null ones; a null url then becomes the
	 * text "null" at the start of every request URL.
	 */
	private String url = "";
	private String certificate = "";
	private String privateKey = "";

	/**
     * 摘要签名
	 * @param in
	 * @return
	 * @throws InvalidKeySpecException
	 * @throws SignatureException
	 * @throws CertificateException
	 * @throws UnsupportedEncodingException
	 */
	private String p7(String in) throws InvalidKeySpecException, SignatureException,
			CertificateException, UnsupportedEncodingException {
		// A new signer per call means no signing state carries over between requests.
		PKCS7Signature p7creater = new PKCS7Signature();

		// The private key and certificate are decoded from their stored string forms here on every
		// call, so buildPrivateKey and fromBase64 are where bad configuration values first raise
		// an exception.
		p7creater.initSign(PrivateKeyBuilder.buildPrivateKey(privateKey));
		p7creater.addSigner(CertificateConverter.fromBase64(certificate));
		// The signature covers the UTF-8 bytes of the JSON text, so non-ASCII field values such as
		// Chinese names are signed in that encoding regardless of the platform default.
		p7creater.update(in.getBytes("UTF-8"));
		byte[] data = p7creater.sign(true);
		// Base64 output is pure ASCII, so building the String with the platform default charset
		// yields the same text on any system.
		return new String(Base64.encodeBase64(data));
	}

    /**
     * 查询App分组列表
     * @return 分组列表信息
     * @throws CertificateException
     * @throws IOException
     * @throws InvalidKeySpecException
     * @throws SignatureException
     */
	public Response queryGroup()
			throws CertificateException, IOException, InvalidKeySpecException, SignatureException {
		Response response = null;

    	// No arguments are needed, so the signed payload is the text {} produced by an empty
    	// object.
    	JSONObject jsonObject = new JSONObject();

    	// A fresh parameter map per call; nothing is shared between requests except the three
    	// configured fields.
    	Map<String,String> param = new HashMap<String,String>();
		// The request carries only this one parameter, the Base64 text returned by p7.
		param.put("p7", p7(jsonObject.toString()));
		// The path is appended as is, so a url ending in a slash produces a double slash in the
		// request URL.
		HttpResponse r = HttpClientDelegate.post(url+"/api/classified/queryGroup",param);
		// Only exactly 200 counts as success; any other status, including other 2xx codes, skips
		// body parsing entirely.
		if(r.getStatusLine().getStatusCode()==200)
		{
			// A 200 body that is not a JSON object makes fromObject throw a JSONException, an
			// unchecked exception, instead of producing a ret -1 reply.
			JSONObject json = JSONObject.fromObject(EntityUtils.toString(r.getEntity()));
			// The class map tells json-lib which bean type to build for elements of the data and
			// oidList arrays; without it they would not become AppGroup and Oid objects.
			Map<String, Class> classMap = new HashMap<String, Class>();
			classMap.put("data", AppGroup.class);
			classMap.put("oidList", Oid.class);
			response = (Response) JSONObject.toBean(json, Response.class, classMap);
		}else{
			// A non-200 status is folded into the same Response type so callers can check ret
			// uniformly; on a 200 reply the server's own ret and msg are used unchanged.
			response = new Response();
			response.setRet(-1);
			// int plus String concatenates without a separator: status 404 with phrase Not Found
			// gives the msg "404Not Found".
			response.setMsg(r.getStatusLine().getStatusCode()+r.getStatusLine().getReasonPhrase());
		}
    	
	    return response;

	}

    /**
     * 用户注册创建证书
     * @param user 认证实体
     * @return 创建证书结果
     * @throws CertificateException
     * @throws IOException
     * @throws InvalidKeySpecException
     * @throws SignatureException
     * @throws NullValueException
     * @throws NoSuchAlgorithmException
     */
    public Response registerUsername(AuthUserpswd user)
            throws CertificateException, IOException, InvalidKeySpecException, SignatureException, NullValueException, NoSuchAlgorithmException {
        Response response = null;

        JSONObject jsonObject = new JSONObject();

        // Left out of the body when the config has no "version" entry (json-lib drops null values).
        String version = SparkConfig.getValue("version");

        // Username and password must be non-null and non-empty; the other fields may be null and
        // are then left out of the body.
        if(user.getUsername()!=null&&!"".equals(user.getUsername())){

        }else {
            // Username is checked before password, so when both are missing only the username
            // error is reported; empty strings are rejected just like null.
            throw new NullValueException("AuthUserpswd.username  is null");
        }

        if(user.getPassword()!=null&&!"".equals(user.getPassword())){

        }else {
            throw new NullValueException("AuthUserpswd.password  is null");
        }

        // Reached only after both checks pass, so no request is built or signed for invalid input.
        jsonObject.put("version", version);
        jsonObject.put("username", user.getUsername());
        jsonObject.put("password", user.getPassword());
        // Optional profile fields are copied without checks; an empty string is still sent as an
        // empty value.
        jsonObject.put("email", user.getEmail());
        jsonObject.put("phone", user.getPhone());
        jsonObject.put("address", user.getAddress());
        jsonObject.put("idno", user.getIdno());
        jsonObject.put("sex", user.getSex());


        Map<String,String> param = new HashMap<String,String>();
        param.put("p7", p7(jsonObject.toString()));
        System.out.println(url+"/api/classified/createAccount");
        // This posts to the same createAccount path as createAccount(User), with a
        // username/password body instead of a certificate body.
        HttpResponse r = HttpClientDelegate.post(url+"/api/classified/createAccount",param);
        if(r.getStatusLine().getStatusCode()==200)
        {
            JSONObject json = JSONObject.fromObject(EntityUtils.toString(r.getEntity()));
            // An empty class map gives toBean no element types, so any array in the reply is not
            // converted to SDK entity classes.
            Map<String, Class> classMap = new HashMap<String, Class>();
            response = (Response) JSONObject.toBean(json, Response.class, classMap);
        }else{
            // Same fallback as queryGroup: ret -1 and the status code joined to the reason phrase.
            response = new Response();
            response.setRet(-1);
            response.setMsg(r.getStatusLine().getStatusCode()+r.getStatusLine().getReasonPhrase());
        }

        return response;

    }

    /**
     * 用户邀请激活创建证书
     * @param user 授权用户用户
     * @return 创建证书结果
     * @throws CertificateException
     * @throws IOException
     * @throws InvalidKeySpecException
     * @throws SignatureException
     */
	public Response createAccount(User user)
			throws CertificateException, IOException, InvalidKeySpecException, SignatureException {
		Response response = null;

    	JSONObject jsonObject = new JSONObject();
		// Unlike registerUsername, nothing here is validated; null fields are left out of the body.
		jsonObject.put("certificate", user.getCertificate());
    	jsonObject.put("name", user.getName());
    	jsonObject.put("idno", user.getIdno());
    	jsonObject.put("phone", user.getPhone());


        Map<String,String> param = new HashMap<String,String>();
        param.put("p7", p7(jsonObject.toString()));
        // Same endpoint as registerUsername; only the body fields differ.
        HttpResponse r = HttpClientDelegate.post(url+"/api/classified/createAccount",param);
        if(r.getStatusLine().getStatusCode()==200)
        {
        	JSONObject json = JSONObject.fromObject(EntityUtils.toString(r.getEntity()));
        	Map<String, Class> classMap = new HashMap<String, Class>();
	        response = (Response) JSONObject.toBean(json, Response.class,classMap);
        }else{
        	response = new Response();
        	response.setRet(-1);
        	response.setMsg(r.getStatusLine().getStatusCode()+r.getStatusLine().getReasonPhrase());
        }
    	
	    return response;

	}

    /**
     * 用户注册后加入分组接口
     * @param appGroupId 分组ID
     * @param oidList oid列表
     * @return 加入分组结果
     * @throws CertificateException
     * @throws IOException
     * @throws InvalidKeySpecException
     * @throws SignatureException
     */
	public Response joinGroup(AuthUserpswd authUserpswd, Integer appGroupId, List<Oid> oidList)
            throws CertificateException, IOException, InvalidKeySpecException, SignatureException, NullValueException {
        Response response = null;

        JSONObject jsonObject = new JSONObject();

        String version = SparkConfig.getValue("version");

        // Same non-null, non-empty rule and order as registerUsername, applied before anything is
        // signed.
        if(authUserpswd.getUsername()!=null&&!"".equals(authUserpswd.getUsername())){

        }else {
            throw new NullValueException("AuthUserpswd.username  is null");
        }

        if(authUserpswd.getPassword()!=null&&!"".equals(authUserpswd.getPassword())){

        }else {
            throw new NullValueException("AuthUserpswd.password  is null");
        }

        // The body repeats the full registration fields alongside the group data.
        jsonObject.put("version", version);
        jsonObject.put("username", authUserpswd.getUsername());
        jsonObject.put("password", authUserpswd.getPassword());
        jsonObject.put("email", authUserpswd.getEmail());
        jsonObject.put("phone", authUserpswd.getPhone());
        jsonObject.put("address", authUserpswd.getAddress());
        jsonObject.put("idno", authUserpswd.getIdno());
        jsonObject.put("sex", authUserpswd.getSex());
        jsonObject.put("appGroupId", appGroupId);
        // A null list leaves the oidList key out entirely, whereas an empty list sends an empty
        // array.
        if(oidList != null){
            JSONArray jsonArray = new JSONArray();
            // Each Oid is copied field by field into a plain object with oidMask and oidValue; a
            // null element in the list throws NullPointerException here.
            for(Oid oid:oidList){
                JSONObject jOid = new JSONObject();
                jOid.put("oidMask", oid.getOidMask());
                jOid.put("oidValue", oid.getOidValue());
                jsonArray.add(jOid);
            }
            jsonObject.put("oidList", jsonArray);
        }

        Map<String,String> param = new HashMap<String,String>();
        param.put("p7", p7(jsonObject.toString()));
        // Both joinGroup overloads post to the same joinGroup path.
        HttpResponse r = HttpClientDelegate.post(url+"/api/classified/joinGroup",param);
        if(r.getStatusLine().getStatusCode()==200)
        {
            JSONObject json = JSONObject.fromObject(EntityUtils.toString(r.getEntity()));
            Map<String, Class> classMap = new HashMap<String, Class>();
            response = (Response) JSONObject.toBean(json, Response.class, classMap);
        }else{
            response = new Response();
            response.setRet(-1);
            response.setMsg(r.getStatusLine().getStatusCode()+r.getStatusLine().getReasonPhrase());
        }

        return response;

    }

    /**
     * 用户激活后加入分组接口
     * @param appGroupId 分组ID
     * @param oidList oid列表
     * @return 加入分组结果
     * @throws CertificateException
     * @throws IOException
     * @throws InvalidKeySpecException
     * @throws SignatureException
     */
	public Response joinGroup(User user, Integer appGroupId, List<Oid> oidList)
			throws CertificateException, IOException, InvalidKeySpecException, SignatureException {
		Response response = null;

    	JSONObject jsonObject = new JSONObject();
		// No field is validated here, unlike the username/password overload, so a null user throws
		// NullPointerException on this first getter call.
		jsonObject.put("certificate", user.getCertificate());
		jsonObject.put("appGroupId", appGroupId);
    	jsonObject.put("name", user.getName());
    	jsonObject.put("idno", user.getIdno());
    	jsonObject.put("phone", user.getPhone());
    	// Same oidList rule as the other overload: null omits the key, empty sends [].
    	if(oidList != null){
    		JSONArray jsonArray = new JSONArray();
    		for(Oid oid:oidList){
    			JSONObject jOid = new JSONObject();
    			jOid.put("oidMask", oid.getOidMask());
    			jOid.put("oidValue", oid.getOidValue());    			
    			jsonArray.add(jOid);
    		}
    		jsonObject.put("oidList", jsonArray);
    	}
    	
    	System.out.println(jsonObject.toString());

        Map<String,String> param = new HashMap<String,String>();
        // As in every method, the body is signed right before posting, so any change to jsonObject
        // must come before this line.
        param.put("p7", p7(jsonObject.toString()));
        HttpResponse r = HttpClientDelegate.post(url+"/api/classified/joinGroup",param);
        if(r.getStatusLine().getStatusCode()==200)
        {
        	JSONObject json = JSONObject.fromObject(EntityUtils.toString(r.getEntity()));
        	Map<String, Class> classMap = new HashMap<String, Class>();
	        response = (Response) JSONObject.toBean(json, Response.class,classMap);
        }else{
        	response = new Response();
        	response.setRet(-1);
        	response.setMsg(r.getStatusLine().getStatusCode()+r.getStatusLine().getReasonPhrase());
        }
    	
	    return response;

	}

    /**
     * 更新用户证书
     * @param oldCertificate 旧证书
     * @param newCertificate 新证书
     * @return 更新证书结果
     * @throws CertificateException
     * @throws IOException
     * @throws InvalidKeySpecException
     * @throws SignatureException
     */
	public Response updateCertificate(String oldCertificate, String newCertificate)
			throws CertificateException, IOException, InvalidKeySpecException, SignatureException {
		Response response = null;

    	JSONObject jsonObject = new JSONObject();
		// Both certificate strings are sent as given; neither is parsed or checked locally.
		jsonObject.put("oldCertificate", oldCertificate);
    	jsonObject.put("newCertificate", newCertificate);


    	System.out.println(jsonObject.toString());

        Map<String,String> param = new HashMap<String,String>();
        param.put("p7", p7(jsonObject.toString()));
        HttpResponse r = HttpClientDelegate.post(url+"/api/classified/updateCertificate",param);
        if(r.getStatusLine().getStatusCode()==200)
        {
        	JSONObject json = JSONObject.fromObject(EntityUtils.toString(r.getEntity()));
        	Map<String, Class> classMap = new HashMap<String, Class>();
        	response = (Response) JSONObject.toBean(json, Response.class,classMap);
        }else{
        	response = new Response();
        	response.setRet(-1);
        	response.setMsg(r.getStatusLine().getStatusCode()+r.getStatusLine().getReasonPhrase());
        }

	    return response;

	}

    /**
     * 禁用证书
     * @param certificate 需要禁用的证书信息
     * @return 禁用证书结果
     * @throws CertificateException
     * @throws IOException
     * @throws InvalidKeySpecException
     * @throws SignatureException
     */
	public Response disableCertificate(String certificate)
			throws CertificateException, IOException, InvalidKeySpecException, SignatureException {
		Response response = null;

    	JSONObject jsonObject = new JSONObject();
		// The certificate string is sent as given, without local parsing.
		jsonObject.put("certificate", certificate);
    	// Disable and enable share the updateAction endpoint and differ only in this action code:
    	// 800 here, 0 in enableCertificate.
    	jsonObject.put("action", 800);

        Map<String,String> param = new HashMap<String,String>();
        param.put("p7", p7(jsonObject.toString()));
        HttpResponse r = HttpClientDelegate.post(url+"/api/classified/updateAction",param);
        if(r.getStatusLine().getStatusCode()==200)
        {
        	JSONObject json = JSONObject.fromObject(EntityUtils.toString(r.getEntity()));
        	Map<String, Class> classMap = new HashMap<String, Class>();
        	response = (Response) JSONObject.toBean(json, Response.class,classMap);
        }else{
        	response = new Response();
        	response.setRet(-1);
        	response.setMsg(r.getStatusLine().getStatusCode()+r.getStatusLine().getReasonPhrase());
        }
    	
	    return response;

	}

    /**
     * 启用证书
     * @param certificate 需要启用的证书信息
     * @return 启用证书结果
     * @throws CertificateException
     * @throws IOException
     * @throws InvalidKeySpecException
     * @throws SignatureException
     */
	public Response enableCertificate(String certificate)
			throws CertificateException, IOException, InvalidKeySpecException, SignatureException {
		Response response = null;

    	JSONObject jsonObject = new JSONObject();
		jsonObject.put("certificate", certificate);
    	// Action code 0; everything else matches disableCertificate.
    	jsonObject.put("action", 0);

        Map<String,String> param = new HashMap<String,String>();
        param.put("p7", p7(jsonObject.toString()));
        HttpResponse r = HttpClientDelegate.post(url+"/api/classified/updateAction",param);
        if(r.getStatusLine().getStatusCode()==200)
        {
        	JSONObject json = JSONObject.fromObject(EntityUtils.toString(r.getEntity()));
        	Map<String, Class> classMap = new HashMap<String, Class>();
        	response = (Response) JSONObject.toBean(json, Response.class,classMap);
        }else{
        	response = new Response();
        	response.setRet(-1);
        	response.setMsg(r.getStatusLine().getStatusCode()+r.getStatusLine().getReasonPhrase());
        }
    	
	    return response;

	}

    /**
     * 应用访问量查询
     * @param appId 应用ID
     * @param beganDate 起始日期
     * @param endDate 结束日期
     * @return 应用访问量
     * @throws CertificateException
     * @throws IOException
     * @throws InvalidKeySpecException
     * @throws SignatureException
     * @throws NullValueException
     * @throws NoSuchAlgorithmException
     */
    public AccessResponse totalAppAccess(String appId,String beganDate,String endDate)
            throws CertificateException, IOException, InvalidKeySpecException, SignatureException, NullValueException, NoSuchAlgorithmException {
        AccessResponse response = null;

        JSONObject jsonObject = new JSONObject();

        SparkConfig.getValue("version");

        // appId is optional: null or empty leaves the key out of the body entirely.
        if(appId!=null && !"".equals(appId)){
            jsonObject.put("appId", appId);
        }
        // Dates are only checked for null; unlike the username checks, an empty string passes and
        // is sent, and no date format is checked.
        if(beganDate!=null){
        }else {
            // beganDate is checked first, so with both dates null only its error is raised.
            throw new NullValueException("beganDate.  is null");
        }
        if(endDate!=null){
        }else {
            throw new NullValueException("endDate  is null");
        }
        jsonObject.put("endDate", endDate);
        jsonObject.put("beganDate", beganDate);

        Map<String,String> param = new HashMap<String,String>();
        param.put("p7", p7(jsonObject.toString()));
        System.out.println(url+"/api/classified/totalAppAccess");
        HttpResponse r = HttpClientDelegate.post(url+"/api/classified/totalAppAccess",param);
        if(r.getStatusLine().getStatusCode()==200)
        {
            JSONObject json = JSONObject.fromObject(EntityUtils.toString(r.getEntity()));
            Map<String, Class> classMap = new HashMap<String, Class>();
            // data elements are built as App beans, and the reply type is AccessResponse rather
            // than Response.
            classMap.put("data", App.class);
            System.out.println("json"+json);
            response = (AccessResponse) JSONObject.toBean(json, AccessResponse.class, classMap);
        }else{
            // Non-200 yields an AccessResponse with the same ret -1 and status-plus-phrase msg as
            // the other methods.
            response = new AccessResponse();
            response.setRet(-1);
            response.setMsg(r.getStatusLine().getStatusCode()+r.getStatusLine().getReasonPhrase());
        }

        return response;

    }

    /**
     * 推送数据至rc
     * @param categoryJsonString 需要推送的数据
     * @return 推送结果
     * @throws CertificateException
     * @throws IOException
     * @throws InvalidKeySpecException
     * @throws SignatureException
     * @throws NullValueException
     * @throws NoSuchAlgorithmException
     */
    public Response pushCategory(String categoryJsonString)
            throws CertificateException, IOException, InvalidKeySpecException, SignatureException, NullValueException, NoSuchAlgorithmException {
        Response response = null;

        JSONObject jsonObject = new JSONObject();

        SparkConfig.getValue("version");

        // json-lib nests a string that parses as JSON as an object or array; any other string is
        // sent as a string value.
        jsonObject.put("data", categoryJsonString);

        Map<String,String> param = new HashMap<String,String>();
        param.put("p7", p7(jsonObject.toString()));
        // Posts to pushRcCategory; the reply uses the plain Response mapping with no element
        // types.
        HttpResponse r = HttpClientDelegate.post(url+"/api/classified/pushRcCategory",param);
        if(r.getStatusLine().getStatusCode()==200)
        {
            JSONObject json = JSONObject.fromObject(EntityUtils.toString(r.getEntity()));
            Map<String, Class> classMap = new HashMap<String, Class>();
            response = (Response) JSONObject.toBean(json, Response.class, classMap);
        }else{
            response = new Response();
            response.setRet(-1);
            response.setMsg(r.getStatusLine().getStatusCode()+r.getStatusLine().getReasonPhrase());
        }

        return response;

    }
}
