/*
 * Sets the account's verification level through MyHandler. setVerifyLevel stores the level and
 * starts the query at once, and processInfo sends it with the current token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MySetVerifyLevelService extends BaseService {
    /**
     * Offered as ready-made arguments for setVerifyLevel: VERIFY_LEVEL_0 is 0 and VERIFY_LEVEL_1
     * is 1.
     */
    public static Integer VERIFY_LEVEL_0 = 0;
    public static Integer VERIFY_LEVEL_1 = 1;
    private Integer level;

    public MySetVerifyLevelService(OnDataListener listener) {
        setListener(listener);
    }

    public void setVerifyLevel(Integer verifyLevel) {
        this.level = verifyLevel;
        this.doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyHandler myHandler = new MyHandler(Constants.getPortalProtocol(), getToken());
        return myHandler.getMySetVerifyLevelResponse(level);
    }
}
