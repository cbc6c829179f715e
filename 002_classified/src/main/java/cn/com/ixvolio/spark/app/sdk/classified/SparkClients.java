/*
 * Lazily creates a single SparkClient from the spark_url, spark_private_key and spark_certificate
 * config values on first call and returns that cached instance on every later call.
 */
package cn.com.ixvolio.spark.app.sdk.classified;

import cn.com.ixvolio.spark.app.sdk.classified.util.SparkConfig;

public class SparkClients {
	
	private static SparkClient sparkClient;

	private SparkClients(){ }
	
	public static SparkClient getDefaultClient(){
		if(sparkClient == null){
			String url = SparkConfig.getValue("spark_url");
			String privateKey = SparkConfig.getValue("spark_private_key");
			String cert = SparkConfig.getValue("spark_certificate");
			sparkClient = new SparkClient(url, privateKey, cert);
		}
		return sparkClient;
	}
	
}
