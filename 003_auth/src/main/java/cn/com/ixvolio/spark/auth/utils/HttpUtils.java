/*
 * Static helpers that send GET requests or JSON POST requests through one shared RestTemplate,
 * take the reply body as a String and turn it into the type named by a TypeReference with one
 * shared ObjectMapper. The public methods deserialize; the private ones do the exchange.
 */
package cn.com.ixvolio.spark.auth.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class HttpUtils {

    /**
     * Built with defaults and shared by every call, so an error status surfaces as an exception
     * from exchange rather than as a body to parse.
     */
    private static final RestTemplate restTemplate = new RestTemplate();
    private static final ObjectMapper om = new ObjectMapper();

    /**
     * An empty HttpHeaders is passed so that both GET overloads share one path.
     */
    public static <T> T doGet(String url, TypeReference<T> typeReference) throws JsonProcessingException {
        String body = _doGet(url, new HttpHeaders());
        return om.readValue(body, typeReference);
    }

    public static <T> T doGet(String url, HttpHeaders headers, TypeReference<T> typeReference) throws JsonProcessingException {
        String body = _doGet(url, headers);
        return om.readValue(body, typeReference);
    }

    public static <T> T doPost(String url, Object params, TypeReference<T> typeReference) throws JsonProcessingException {
        String body = doPost(url, params);
        return om.readValue(body, typeReference);
    }

    /**
     * Setting the content type to JSON makes RestTemplate write params as a JSON body.
     */
    private static String doPost(String url, Object params) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<Object> httpEntity = new HttpEntity<>(params, httpHeaders);
        ResponseEntity<String> responseEntity = restTemplate.exchange(url, HttpMethod.POST, httpEntity, String.class);
        return responseEntity.getBody();
    }

    /**
     * The headers travel in an HttpEntity with no body, which is the form exchange needs for a
     * GET.
     */
    private static String _doGet(String url, HttpHeaders httpHeaders) {
        HttpEntity<HttpHeaders> entity = new HttpEntity<>(httpHeaders);
        ResponseEntity<String> responseEntity = restTemplate.exchange(url, HttpMethod.GET, entity, String.class);
        return responseEntity.getBody();
    }
}
