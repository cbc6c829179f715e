/*
 * Adds member-management calls under "/api/my/member" to MyHandler, reusing its token-bearing base
 * parameter map and posting every request. The subclass keeps its own basePath, so the methods
 * here build member paths while inherited methods still use "/api/my".
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import cn.com.ixvolio.spark.client.sdk.data.response.MyMemberAllResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyMemberResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

import java.util.Map;

public class MyMemberHandler extends MyHandler {

	/**
	 * Separate from MyHandler's private basePath; only the methods of this class read it.
	 */
	private String basePath;

	public MyMemberHandler(String protocol, String token) {
		super(protocol, token);
		basePath = protocol + "/api/my/member";
	}

	public MyMemberAllResponse getMyMemberAllResponse() throws Exception {
		Map<String, Object> params = getBaseParameterMap();
		String jsonString = request4String(basePath + "/all", params, METHOD_POST);
		return new MyMemberAllResponse(jsonString);
	}

	public MyMemberResponse getMyMemberResponse(String userId) throws Exception {
		Map<String, Object> params = getBaseParameterMap();
		params.put("user_id", userId);
		String jsonString = request4String(basePath + "/all", params, METHOD_POST);
		return new MyMemberResponse(jsonString);
	}

	/**
	 * fromUserId goes into the path and toUserId into the user_id field; for "a" and "b" the
	 * request posts user_id=b to ".../member/a/master/transfer".
	 */
	public Response getMyMemberMasterTransferResponse(String fromUserId, String toUserId) throws Exception {
		Map<String, Object> params = getBaseParameterMap();
		params.put("user_id", toUserId);
		String jsonString = request4String(basePath + "/" + fromUserId + "/master/transfer", params, METHOD_POST);
		return new Response(jsonString);
	}

	public Response getMyMemberAuditResponse(String userId) throws Exception {
		Map<String, Object> params = getBaseParameterMap();
		String jsonString = request4String(basePath + "/" + userId + "/audit", params, METHOD_POST);
		return new Response(jsonString);
	}

	public Response getMyMemberRemoveResponse(String userId) throws Exception {
		Map<String, Object> params = getBaseParameterMap();
		String jsonString = request4String(basePath + "/" + userId + "/remove", params, METHOD_POST);
		return new Response(jsonString);
	}
}
