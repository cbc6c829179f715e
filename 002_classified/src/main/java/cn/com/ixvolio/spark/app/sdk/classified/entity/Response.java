package cn.com.ixvolio.spark.app.sdk.classified.entity;

import java.util.List;

/**
 * Reply of the Spark portal: {"ret","msg","data"}. data is a List because json-lib fills it from a
 * JSON array (beans named in the caller's class map, or generic beans).
 */
public class Response {

	/**
	 * 0 means success; the tests see 1 for a refused call and -1 for a non-OK HTTP status.
	 */
	private int ret;
	private String msg;
	private List data;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}
}
