/*
 * Parameter object for a CSR-generation request: the caller sets url and openid, then
 * GenericService runs doQuery on a worker thread.
 */
package cn.com.ixvolio.spark.client.sdk.param;

import android.os.Handler;

import cn.com.ixvolio.spark.client.sdk.data.handler.CertificateHandler;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

public class MyGenCsrParam implements ServiceInterface{
	private String url;
	private String openid;

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	
	public MyGenCsrParam() {}

	/**
	 * Both fields must be set first; a null throws SparkClientException, which GenericService
	 * passes to onException. On success the CertificateHandler result is posted with what 0, which
	 * GenericService treats as success.
	 */
	@Override
	public void doQuery(Handler handler) throws Exception {
		if (url == null) {
			throw new SparkClientException("url is null");
		}
		if (openid == null) {
			throw new SparkClientException("openid is null");
		}
		
		CertificateHandler certificateHandler = new CertificateHandler(url);
		handler.obtainMessage(0, certificateHandler.getMyGencsr(openid)).sendToTarget();
	}

}
