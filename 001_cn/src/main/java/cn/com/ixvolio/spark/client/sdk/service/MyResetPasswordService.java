/*
 * Changes the user's password through MyHandler with the portal protocol and current token.
 * setOldpwd and setNewpwd must be called before reset, because processInfo reads both fields when
 * the query runs.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyResetPasswordService extends BaseService {
    private String oldpwd;
    private String newpwd;

    public MyResetPasswordService(OnDataListener listener) {
        setListener(listener);
    }

    /**
     * Starts the query with whatever passwords are stored at this moment; an unset one is passed
     * as null.
     */
    public void reset() {

        this.doQuery();
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    @Override
    protected Response processInfo() throws Exception {
        MyHandler myHandler = new MyHandler(Constants.getPortalProtocol(), getToken());
        return myHandler.getMyResetPasswordResponse(oldpwd, newpwd);
    }
}
