/*
 * Part of the plain stand-in for the Spark portal server: its OAuth2 sign-in front under /oauth2/.
 * A session is the SID cookie; signedIn holds the sessions that have signed in, with their account.
 */
package stub.spark;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class Oauth2Api implements HttpHandler {

    /** SID cookie value to the id of the account signed in with it. */
    final Map<String, String> signedIn = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/oauth2/".length());
        if (path.equals("me")) {
            String sid = Http.cookie(exchange, "SID");
            Map<String, Object> reply = Http.envelope(0, "ok", null);
            reply.put("status", sid != null && signedIn.containsKey(sid) ? 1 : 0);
            Http.json(exchange, reply);
        } else {
            Http.send(exchange, 404, "text/plain", ("no such path: /oauth2/" + path).getBytes());
        }
    }
}
