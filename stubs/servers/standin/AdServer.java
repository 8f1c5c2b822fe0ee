/*
 * Stand-in for the ad server: /api/ad/getAdinfo answers the ad id of the asked position.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AdServer {
    void handle(HttpExchange exchange, String path) throws IOException {
        if (!path.equals("/api/ad/getAdinfo")) {
            StandInServers.answer(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = StandInServers.form(exchange.getRequestURI().getRawQuery());
        String position = query.get("position");
        JSONObject answer = new JSONObject();
        if (position == null || position.isEmpty() || "null".equals(position)) {
            answer.put("code", 0);
            answer.put("msg", "position is required");
        } else {
            JSONObject data = new JSONObject();
            data.put("adid", "ad" + position);
            answer.put("code", 1);
            answer.put("data", data);
        }
        System.out.println("[ads] " + query + " -> " + answer);
        StandInServers.answer(exchange, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
