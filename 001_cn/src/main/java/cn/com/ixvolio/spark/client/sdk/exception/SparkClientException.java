/*
 * Checked exception used across the SDK that can carry a message, a cause and an HTTP status code.
 */
package cn.com.ixvolio.spark.client.sdk.exception;

public class SparkClientException extends Exception {
	/**
	 * Stays -1 unless one of the two constructors taking a code sets it, so -1 means no HTTP
	 * status was recorded.
	 */
	private int statusCode = -1;//当返回异常时，保留原http code

	public SparkClientException(String string) {
		super(string);
	}
	
	public SparkClientException(Exception e) {
		super(e);
	}
	
	public SparkClientException(String string,int code) {
		super(string);
		this.statusCode  =code;
	}
	
	public SparkClientException(String string, Exception e) {
		super(string,e);
	}
	
	public SparkClientException(String string, Exception e,int code) {
		super(string,e);
		this.statusCode = code;
	}

	public int getStatusCode() {
        return statusCode;
    }
}
