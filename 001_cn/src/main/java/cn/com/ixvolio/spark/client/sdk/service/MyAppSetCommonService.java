/*
 * Updates the user's common apps using one of two request forms. The deprecated overload stores an
 * id list and a type. The newer overload stores checked and unchecked id lists. processInfo picks
 * the request by whether appIdList is null, so fields left by earlier calls on the same instance
 * decide which form runs.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

import java.util.List;

public class MyAppSetCommonService extends BaseService {
    public static Integer CANCEL_COMMON = 0;
    private List<String> appIdList;
    /**
     * type starts at 1 and keeps the last value given to the deprecated overload; the newer
     * overload leaves it as it is.
     */
    private Integer type = 1;
    private List<String> checkedIdList;
    private List<String> uncheckedIdList;
    public MyAppSetCommonService(OnDataListener listener) {
        setListener(listener);
    }

    /**
     * 设为常用
     */
    @Deprecated
    public void setCommonApp(List<String> appIdList,Integer type) {
        // The deprecated overload leaves checkedIdList and uncheckedIdList in place, but
        // processInfo ignores them while appIdList is non-null.
        this.type = type;
        this.appIdList = appIdList;
        doQuery();
    }


    /**
     * 增加/删除常用
     */
    public void setCommonApp(List<String> checkedIdList, List<String> uncheckedIdList){
        // This overload clears appIdList, so processInfo takes the checked/unchecked branch.
        this.appIdList = null;
        this.checkedIdList = checkedIdList;
        this.uncheckedIdList = uncheckedIdList;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), getToken());
        // A non-null appIdList selects the deprecated request; a later checked/unchecked call
        // clears it.
        if(appIdList !=null){
            return myAppHandler.getMyAppSetCommonResponse(appIdList, type);
        }
        return myAppHandler.getMyAppSetCommonResponse(checkedIdList,uncheckedIdList);
    }
}
