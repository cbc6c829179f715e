package cn.com.ixvolio.spark.app.sdk.classified.entity;

import java.util.List;

/**
 * An app group with the OID rules its members fill in.
 */
public class AppGroup {

	/**
	 * Integer, so a missing id stays null; joinGroup takes this id as the group to join.
	 */
	private Integer id;
	private String name;
	private List<Oid> oidList;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Oid> getOidList() {
		return oidList;
	}

	public void setOidList(List<Oid> oidList) {
		this.oidList = oidList;
	}
}
