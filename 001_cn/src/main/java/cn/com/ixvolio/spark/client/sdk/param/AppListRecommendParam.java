package cn.com.ixvolio.spark.client.sdk.param;

import android.os.Handler;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.AppHandler;

/**
 * Request for the recommended apps through GenericService; it sends AppHandler's default page size
 * and offset.
 */
public class AppListRecommendParam implements ServiceInterface {

	public AppListRecommendParam() {}

	/**
	 * Runs the request on the calling thread, then posts the response as obj with what 0 to the
	 * handler's thread.
	 */
	@Override
	public void doQuery(Handler handler) throws Exception {
		AppHandler appHandler = new AppHandler(Constants.getPortalProtocol());
		// A negative offset makes AppHandler send its own default offset.
		handler.obtainMessage(0, appHandler.getAppListRecommendResponse(-1)).sendToTarget();
	}
}
