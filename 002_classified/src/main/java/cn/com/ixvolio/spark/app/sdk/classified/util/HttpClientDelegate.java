package cn.com.ixvolio.spark.app.sdk.classified.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts form fields to the Spark portal.
 */
public class HttpClientDelegate {

	/**
	 * One shared client serves all calls and is never closed here, so its connections last as long
	 * as the class.
	 */
	private static final CloseableHttpClient CLIENT = HttpClients.createDefault();

	private HttpClientDelegate() {
	}

	/**
	 * UTF-8 form POST. The body is read into memory and the connection released before returning,
	 * since callers read the entity without closing anything.
	 */
	public static HttpResponse post(String url, Map<String, String> params) throws IOException {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			form.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		HttpPost post = new HttpPost(url);
		// UTF-8, so non-ASCII field values reach the portal intact.
		post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
		try (CloseableHttpResponse response = CLIENT.execute(post)) {
			if (response.getEntity() != null) {
				// Buffering must happen before the try block closes the response, or the returned
				// entity's stream would already be dead.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		}
	}
}
