/*
 * Contract for requests run by GenericService: doQuery does the work and posts its result to the
 * given handler with what 0.
 */
package cn.com.ixvolio.spark.client.sdk.param;

import android.os.Handler;

public interface ServiceInterface {
	public void doQuery(Handler handler) throws Exception;
}
