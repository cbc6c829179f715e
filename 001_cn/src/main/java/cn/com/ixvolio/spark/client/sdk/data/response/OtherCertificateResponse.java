/*
 * Collects the strings of the "data" array into an ArrayList of certificates, in array order, when
 * ret is 0; otherwise the list stays null.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户所有证书接口应答
 * @ClassName OtherCertificateResponse
 *
 */
public class OtherCertificateResponse extends Response{

    private ArrayList<String> certificateList;

    public OtherCertificateResponse(String jsonString) throws JSONException {
        super(jsonString);

        if (getRet() == 0){
            JSONObject json = new JSONObject(jsonString);

            // An empty data array gives an empty list, distinct from the null left by a failed
            // reply.
            certificateList = new ArrayList<String>();
            JSONArray objs = json.getJSONArray("data");
            for(int i=0; i<objs.length(); i++){
                String certificate = objs.getString(i);
                certificateList.add(certificate);
            }
        }
    }

    public ArrayList<String> getCertificateList() {
        return certificateList;
    }
}
