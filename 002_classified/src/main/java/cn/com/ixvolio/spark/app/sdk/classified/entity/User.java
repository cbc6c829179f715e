/*
 * Bean for a certificate-based user, sent to createAccount and joinGroup. The tests set only
 * certificate and name.
 */
package cn.com.ixvolio.spark.app.sdk.classified.entity;

/**
 * An invited user, known by its certificate (base64).
 */
public class User {

	/**
	 * certificate selects the account on the portal, and after updateCertificate only the new
	 * value is accepted.
	 */
	private String certificate;
	private String name;
	private String idno;
	private String phone;

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
