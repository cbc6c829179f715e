/*
 * Parses a reply whose "data" array lists entries with string id and name, building MyRa objects
 * in array order. getRaList returns null when ret was nonzero and an empty list for an empty
 * array.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.MyRa;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRaResponse extends Response{
    private List<MyRa> myRaList;

    public MyRaResponse(String jsonString) throws JSONException {
        super(jsonString);

        if (getRet() == 0) {
            JSONObject json = new JSONObject(jsonString);

            JSONArray raList = json.getJSONArray("data");

            this.myRaList = new ArrayList<MyRa>();

            for(int i=0; i<raList.length(); i++){
                JSONObject jsonObject = raList.getJSONObject(i);

                MyRa myRa = new MyRa();

                // Both keys are required; getString throws JSONException if either is missing.
                String id = jsonObject.getString("id");
                String name = jsonObject.getString("name");

                myRa.setId(id);
                myRa.setName(name);

                myRaList.add(myRa);
            }
        }
    }

    public List<MyRa> getRaList() {
        return myRaList;
    }
}
