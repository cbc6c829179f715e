package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class Oauth2ChallengeCodeService extends BaseService {
    private Integer type = 0;

    public Oauth2ChallengeCodeService(OnDataListener listener) {
        setListener(listener);
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void getChallengeCode() {
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        Oauth2Handler oauth2Handler = null;
        if (type==0){
            oauth2Handler = Oauth2Handler.getInstance(Constants.getOauthProtocol());
        } else {
            oauth2Handler = Oauth2Handler.getThirdInstance(Constants.getOauthProtocol());
        }
        return oauth2Handler.getOauth2ChallengeCodeResponse();
    }
}
