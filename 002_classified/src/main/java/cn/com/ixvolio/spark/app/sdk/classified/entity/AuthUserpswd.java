/*
 * Account bean passed to registerUsername and joinGroup, with a plain getter and setter for each
 * field. The tests register with only username and password set and leave the rest null.
 */
package cn.com.ixvolio.spark.app.sdk.classified.entity;

/**
 * A user registered by username and password.
 */
public class AuthUserpswd {

	/**
	 * username and password are required: the tests expect an empty or null value in either one to
	 * raise NullValueException.
	 */
	private String username;
	private String password;
	private String email;
	private String phone;
	private String address;
	private String idno;
	private String sex;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
