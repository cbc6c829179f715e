package cn.com.ixvolio.spark.app.sdk.classified.entity;

/**
 * Reply of the app access totals; its data holds App beans.
 */
public class AccessResponse extends Response {
}
