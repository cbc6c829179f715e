/*
 * Serializable bean describing one signing request: the data to be signed, the signing mode,
 * whether the original text is attached, the requesting app and user, the callback address and a
 * list of label-value pairs. It holds values only; nothing here validates or signs them.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;
import java.util.List;

public class ScanSignInfo  implements Serializable {


    private String callBackUrl;//回调地址
    private String appId;//应用id
    private String openid;//用户标识
    private String toBeSignedData;//待签名数据
    private String signMode;//签名模式
    /**
     * Starts true for an object made with new, so attaching the original is the default until
     * setAttach(false) is called.
     */
    private boolean attach = true;//是否附加原文
    private String appName;//应用名称
    //标签值对
    private List<LabelValue> labelValueList;

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSignMode() {
        return signMode;
    }

    public void setSignMode(String signMode) {
        this.signMode = signMode;
    }

    public boolean isAttach() {
        return attach;
    }

    public void setAttach(boolean attach) {
        this.attach = attach;
    }


    public String getToBeSignedData() {
        return toBeSignedData;
    }

    public void setToBeSignedData(String toBeSignedData) {
        this.toBeSignedData = toBeSignedData;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public List<LabelValue> getLabelValueList() {
        return labelValueList;
    }

    public void setLabelValueList(List<LabelValue> labelValueList) {
        this.labelValueList = labelValueList;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
