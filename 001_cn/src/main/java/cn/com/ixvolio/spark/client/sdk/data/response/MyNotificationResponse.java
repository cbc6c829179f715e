/*
 * Turns the "data" array of a notification reply into Notification objects in array order, each
 * with title, content, publishTime and an integer status. A nonzero ret leaves the list null.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.Notification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationResponse extends Response{
    private List<Notification> notificationList;

    public MyNotificationResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (getRet() == 0){
            JSONObject json = new JSONObject(jsonString);

            JSONArray notifications = json.getJSONArray("data");

            // Created only on success, so an empty data array gives an empty list rather than
            // null.
            notificationList = new ArrayList<Notification>();
            for(int i=0; i<notifications.length(); i++){
                JSONObject noti = notifications.getJSONObject(i);

                String title = noti.getString("title");
                String content = noti.getString("content");
                String publishTime = noti.getString("publishTime");
                // status must be numeric; otherwise getInt throws JSONException and every
                // notification parsed so far is lost with the constructor.
                Integer status = noti.getInt("status");

                Notification notification = new Notification();
                notification.setContent(content);
                notification.setTitle(title);
                notification.setPublishTime(publishTime);
                notification.setStatus(status);

                notificationList.add(notification);
            }
        }
    }

    public List<Notification> getNotificationList() {
        return notificationList;
    }
}
