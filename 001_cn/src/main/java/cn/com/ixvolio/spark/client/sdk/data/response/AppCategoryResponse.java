/*
 * Parses a JSON reply into Category objects, one per element of the data array, each taking its
 * integer id and string name in array order. The constructor does all the parsing, and only when
 * getRet() returns 0. On any other code the list stays null, so callers must check it before
 * iterating. A missing id or name in any element throws JSONException out of the constructor.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCategoryResponse extends Response {
	private List<Category> categoryList;

	public AppCategoryResponse(String jsonString) throws JSONException {
		super(jsonString);

		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			categoryList = new ArrayList<>();
			JSONArray categorys = json.getJSONArray("data");
			for (int i = 0; i < categorys.length(); i++) {
				Category category = new Category();
				JSONObject jsonObject = categorys.getJSONObject(i);
				Integer categoryId = jsonObject.getInt("id");
				category.setId(categoryId);
				String categoryName = jsonObject.getString("name");
				category.setName(categoryName);
				categoryList.add(category);
			}
		}
	}

	public List<Category> getCategoryList() {
		return categoryList;
	}

}
