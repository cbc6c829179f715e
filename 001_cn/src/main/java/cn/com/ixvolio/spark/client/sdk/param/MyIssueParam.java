/*
 * Parameter object for a certificate issue request; all five setters must be called before
 * GenericService invokes doQuery on a worker thread. doQuery packs the values and a request
 * timestamp into a map, asks CertificateHandler for a MyIssueResponse and posts it to the handler.
 */
package cn.com.ixvolio.spark.client.sdk.param;

import android.os.Handler;

import cn.com.ixvolio.spark.client.sdk.data.handler.CertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.MyIssueResponse;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MyIssueParam implements ServiceInterface{
	private String url;
	private String openid;
	private String p10;
	private String serialNumber;
	private String nonce;

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	
	public void setP10(String p10) {
		this.p10 = p10;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	
	public MyIssueParam() {}

	/**
	 * Fields are checked in declaration order and the first null one throws, so a call missing
	 * both p10 and nonce reports only p10.
	 */
	@Override
	public void doQuery(Handler handler) throws Exception {
		if (url == null) {
			throw new SparkClientException("url is null");
		}
		
		if (openid == null) {
			throw new SparkClientException("openid is null");
		}

		if (p10 == null) {
			throw new SparkClientException("p10 is null");
		}

		if (serialNumber == null) {
			throw new SparkClientException("serialNumber is null");
		}

		if (nonce == null) {
			throw new SparkClientException("nonce is null");
		}
		
		CertificateHandler certificateHandler = new CertificateHandler(url);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p10", p10);
		params.put("openid", openid);
		params.put("serialNumber", serialNumber);
		// Appending an empty string gives the same text as nonce itself.
		params.put("nonce", nonce + "");
		// reqtime is the current time in milliseconds since the epoch, sent as decimal text.
		params.put("reqtime", Calendar.getInstance().getTimeInMillis() + "");
		MyIssueResponse myIssueResponse = certificateHandler.getIssue(params);
		// what 0 is the success case in GenericService's handler, which passes the response to
		// onData.
		handler.obtainMessage(0, myIssueResponse).sendToTarget();
	}

}
