/*
 * Carries a user's name, password value and enable status. The no-argument constructor leaves all
 * three null. Only the three-argument constructor can set the password, since only username and
 * enableStatus have setters.
 */
package cn.com.ixvolio.spark.common.entity.vo;

/**
 * 用户信息
 */
public class UserDetailVO {

    private String username;

    private String password;

    /**
     * 启用状态，0为禁用
     */
    private Integer enableStatus;

    public UserDetailVO() {
    }

    public UserDetailVO(String username, String password, Integer enableStatus) {
        this.username = username;
        this.password = password;
        this.enableStatus = enableStatus;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public Integer getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(Integer enableStatus) {
        this.enableStatus = enableStatus;
    }
}
