/*
 * Runs any ServiceInterface request on a new thread and returns its outcome to an OnDataListener
 * through a Handler bound to the caller's thread. The request posts its own success message with
 * what 0. Failures are caught here, wrapped in a SparkClientException and posted with what -1.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import android.os.Handler;
import android.os.Message;

import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.param.ServiceInterface;

public class GenericService<T extends ServiceInterface> {
	private Handler handler;
	
	/**
	 * Must be called on a thread with a Looper, because the Handler is created here. The method
	 * returns at once, and the result arrives later through the listener.
	 */
	public void call(final T t,final OnDataListener listener) throws Exception {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// 当 service 异步请求线程告诉我们已经成功得到数据时
					case 0:
						listener.onData(msg.obj);
						break;
					case -1:
						listener.onException((SparkClientException)msg.obj);
						break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					t.doQuery(handler);
				} catch (Exception e) {
					// Exceptions go through the handler too, so the callback runs on the caller's
					// thread.
					handler.obtainMessage(-1, new SparkClientException(e)).sendToTarget();
				}
			}
		}.start();
	}
}
