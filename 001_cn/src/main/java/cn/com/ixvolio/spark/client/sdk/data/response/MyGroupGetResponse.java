/*
 * Parses a group-details reply. When the base ret code is 0, the "data" object's name, creator,
 * createTime and size become a Group held for getGroup; otherwise group stays null.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.Group;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupGetResponse extends Response{
    private Group group;

    public MyGroupGetResponse(String jsonString) throws JSONException {
        super(jsonString);
        // Any nonzero ret skips parsing, so getGroup returns null for a failed reply.
        if(getRet() == 0){
            JSONObject json = new JSONObject(jsonString);

            // 群组信息
            group = new Group();
            JSONObject jsonGroup = json.getJSONObject("data");

            String name = jsonGroup.getString("name");
            String creator = jsonGroup.getString("creator");
            String createTime = jsonGroup.getString("createTime");
            // getInt throws JSONException if size is missing or not numeric, which aborts the
            // constructor.
            Integer size = jsonGroup.getInt("size");

            group.setName(name);
            group.setCreator(creator);
            group.setCreateTime(createTime);
            group.setSize(size);
        }
    }

    public Group getGroup() {
        return group;
    }
}
