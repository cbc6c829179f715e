/*
 * Submits the user's basic account information. updateAccount stores the Account and calls
 * doQuery. processInfo passes it to MyHandler's basic-info request, built from the portal protocol
 * and this service's token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.entity.Account;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyBasicInfoService extends BaseService {
    private Account account;

    public MyBasicInfoService(OnDataListener listener) {
        setListener(listener);
    }

    /**
     * The account is stored before doQuery so processInfo reads this call's value.
     */
    public void updateAccount(Account account) {
        this.account = account;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyHandler myHandler = new MyHandler(Constants.getPortalProtocol(), getToken());
        return myHandler.getMyBasicInfoResponse(account);
    }
}
