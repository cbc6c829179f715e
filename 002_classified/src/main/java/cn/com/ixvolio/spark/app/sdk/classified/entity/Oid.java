package cn.com.ixvolio.spark.app.sdk.classified.entity;

/**
 * An OID of a group (oidMask) and the value given for it.
 */
public class Oid {

	/**
	 * The mask is copied from the group's oidList; the value is the member's own entry.
	 */
	private String oidMask;
	private String oidValue;

	public String getOidMask() {
		return oidMask;
	}

	public void setOidMask(String oidMask) {
		this.oidMask = oidMask;
	}

	public String getOidValue() {
		return oidValue;
	}

	public void setOidValue(String oidValue) {
		this.oidValue = oidValue;
	}
}
