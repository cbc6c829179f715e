/*
 * Client for the user's group endpoints under protocol + "/api/my/group", built on MyHandler with
 * the protocol and token. Each call posts the map from getBaseParameterMap through request4String
 * and wraps the reply. The group name is never sent as a parameter; it is only placed in the path.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import cn.com.ixvolio.spark.client.sdk.data.response.MyGroupGetResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyGroupResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

import java.util.Map;

public class MyGroupHandler extends MyHandler {

    private String basePath;

    public MyGroupHandler(String protocol, String token) {
        super(protocol, token);
        this.basePath = protocol + "/api/my/group";
    }

    /**
     * Posts to the base path with no suffix; the reply is parsed as MyGroupResponse rather than
     * the plain Response the action calls use.
     */
    public MyGroupResponse getMyGroupResponse() throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath, params, "post");
        return new MyGroupResponse(jsonString);
    }

    /**
     * For the group name "team" this posts to protocol + "/api/my/group/team/get"; the name goes
     * into the path as given.
     */
    public MyGroupGetResponse getMyGroupGetResponse(String groupName) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/" + groupName + "/get", params, "post");
        return new MyGroupGetResponse(jsonString);
    }

    /**
     * Create, drop, join and quit send the same parameters and differ only by the final path
     * segment.
     */
    public Response getMyGroupCreateResponse(String groupName) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/" + groupName + "/create", params, "post");
        return new Response(jsonString);
    }

    public Response getMyGroupDropResponse(String groupName) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/" + groupName + "/drop", params, "post");
        return new Response(jsonString);
    }

    public Response getMyGroupJoinResponse(String groupName) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/" + groupName + "/join", params, "post");
        return new Response(jsonString);
    }

    public Response getMyGroupQuitResponse(String groupName) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath + "/" + groupName + "/quit", params, "post");
        return new Response(jsonString);
    }
}
