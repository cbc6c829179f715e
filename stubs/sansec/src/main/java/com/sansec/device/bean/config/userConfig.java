/*
 * Stand-in for the Sansec crypto device SDK (not the vendor's code): the connection settings of a
 * network device. This stand-in keeps them only; it contacts no device.
 */
package com.sansec.device.bean.config;

public class userConfig {

    private String ipAddress;
    private String port;
    private String password;
    private String poolSize;
    private String connect;
    private String service;
    private String logLevel;

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPasswrod(String password) {
        this.password = password;
    }

    public void setPoolSize(String poolSize) {
        this.poolSize = poolSize;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }
}
