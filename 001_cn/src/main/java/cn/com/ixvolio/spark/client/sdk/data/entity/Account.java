/*
 * Carries an account's profile as plain fields that a caller fills through setters and reads
 * through getters; no method checks, converts or copies a value. The numeric fields are boxed
 * Integers, so each can be null as well as a number. The certificate list is a list of AuthAttr
 * held by reference.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An account as the portal describes it; getters return null for what the server left out.
 */
public class Account implements Serializable {
    private String userId;
    private String nickName;
    /**
     * Boxed, so null stays distinct from any number; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer sex;
    private String cellPhone;
    private String email;
    private String address;
    private String img;
    private String background;
    /**
     * synch and verifyLevel pass through unchanged; this class gives their numbers no meaning.
     */
    private Integer synch;
    private String account;
    private Integer verifyLevel;
    /**
     * Null until set; the setter keeps the caller's list itself, so later changes to that list
     * show here.
     */
    private List<AuthAttr> authAttrList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Integer getSynch() {
        return synch;
    }

    public void setSynch(Integer synch) {
        this.synch = synch;
    }

    /**
     * The account name is a string separate from userId and nickName; nothing here ties the three
     * together.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getVerifyLevel() {
        return verifyLevel;
    }

    public void setVerifyLevel(Integer verifyLevel) {
        this.verifyLevel = verifyLevel;
    }

    public List<AuthAttr> getAuthAttrList() {
        return authAttrList;
    }

    public void setAuthAttrList(List<AuthAttr> authAttrList) {
        this.authAttrList = authAttrList;
    }
}
