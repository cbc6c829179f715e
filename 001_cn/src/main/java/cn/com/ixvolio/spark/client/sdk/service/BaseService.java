/*
 * Base class for request services: a subclass implements processInfo, and doQuery runs it on a new
 * thread. The outcome comes back through a Handler to the OnDataListener: a Response goes to
 * onData, and any exception is wrapped in a SparkClientException and sent to onException.
 * Subclasses that need a login read the token through getToken, which fails along the same
 * exception path.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import android.os.Handler;
import android.os.Message;

import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

/**
 * 相关数据交互service的基类
 */
public abstract class BaseService {
	/**
	 * These are the Message.what values posted by the worker thread; 0 and -1 match the cases in
	 * doQuery's handler.
	 */
	public static final Integer MSG_SUCCESS = 0;
	public static final Integer MSG_FAILURE = -1;
	public static final Integer MSG_NO_TOKEN = -2;
	
	private OnDataListener listener;
	private Handler handler;
	
	public OnDataListener getListener() {
		return listener;
	}

	public void setListener(OnDataListener listener) {
		this.listener = listener;
	}

	/**
	 * 该方法用于执行 service 操作，不同的 service 子类通过实现该方法实现不同的网络请求。
	 */
	protected abstract Response processInfo() throws Exception;
	
	/**
	 * 执行调用网络请求的异步线程，同时将返回的 json 数据转换为实体类对象，以通知界面调用者。
	 */
	protected void doQuery() {
		// The no-argument Handler binds to the Looper of the thread that calls doQuery, so
		// callbacks run on that thread, which must have a Looper, such as the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 当 service 异步请求线程告诉我们已经成功得到数据时
				case 0:
					listener.onData(msg.obj);
					break;
				case -1:
					SparkClientException e = (SparkClientException) msg.obj;
					listener.onException(e);
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					Response response = processInfo();
					handler.obtainMessage(MSG_SUCCESS, response).sendToTarget();
				} catch (Exception e) {
					// The original exception's message becomes the wrapper's message, and the
					// original is kept as its cause.
					handler.obtainMessage(MSG_FAILURE, new SparkClientException(e.getMessage(), e)).sendToTarget();
				}
			}
		}.start();
	}
	
	/**
	 * 获取 token，为空时抛出异常
	 */
	public String getToken() throws SparkClientException {
		if (MyTokenManager.getMyToken() == null) {
			throw new SparkClientException("token is null");
		}
		return MyTokenManager.getMyToken();
	}
}
