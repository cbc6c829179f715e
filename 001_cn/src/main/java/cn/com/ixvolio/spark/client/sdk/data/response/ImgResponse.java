/*
 * Reads a data object holding a required integer total, an optional index and a required imgList
 * array of strings, keeping the strings in array order. Parsing runs only when getRet() returns 0;
 * otherwise all three getters return null.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImgResponse extends Response {
	
	private Integer total;
	private Integer index;
	private List<String> imgList;

	public ImgResponse(String jsonString) throws JSONException {
		super(jsonString);
		
		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			JSONObject data = json.getJSONObject("data");
			total = data.getInt("total");
			// index may be absent or JSON null. In that case getIndex() returns null even on a
			// successful reply.
			if (!data.isNull("index")) {
				index = data.getInt("index");
			}
			
			JSONArray array = data.getJSONArray("imgList");
			imgList = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				String imgStr = array.getString(i);
				imgList.add(imgStr);
			}
		}
	}

	public Integer getTotal() {
		return total;
	}
	
	public Integer getIndex() {
		return index;
	}

	public List<String> getImgList() {
		return imgList;
	}
	
}
