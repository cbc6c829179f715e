package cn.com.ixvolio.spark.app.sdk.classified.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the SDK, read from the classpath file spark.properties: spark_url,
 * spark_private_key (base64 PKCS#8), spark_certificate (base64 DER), version.
 */
public class SparkConfig {

	private SparkConfig() {
	}

	/** The value of key, or null when the file or the key is absent. */
	public static String getValue(String key) {
		// The file is reread on every call, so a changed spark.properties on the classpath takes
		// effect at once.
		try (InputStream in = SparkConfig.class.getResourceAsStream("/spark.properties")) {
			if (in == null) {
				return null;
			}
			Properties properties = new Properties();
			properties.load(in);
			return properties.getProperty(key);
		} catch (IOException e) {
			// A read error is treated like a missing file or key.
			return null;
		}
	}
}
