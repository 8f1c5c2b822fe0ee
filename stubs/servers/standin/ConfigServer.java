/*
 * Stand-in for the game's config/CDN server. /yzf/api/getjsconf and /api/getjsconf answer the init
 * config (cdn/getjsconf.json, with the values a run or test set), or the page a test set instead;
 * every other path is a file of the folder cdn/, such as game/<version>/v.json and the files it
 * lists.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer {
    private final File root;
    private final Map<String, Object> overrides = new ConcurrentHashMap<>();
    private volatile String page;

    ConfigServer(File root) {
        this.root = root;
    }

    /** Answers key with value in the init config from now on. */
    public void set(String key, Object value) {
        overrides.put(key, value);
    }

    /** Answers the config's paths with this text, such as an error page, instead of the config. */
    public void answerPage(String text) {
        page = text;
    }

    /** Back to the config of getjsconf.json. */
    public void reset() {
        overrides.clear();
        page = null;
    }

    void handle(HttpExchange exchange, String path) throws IOException {
        if (path.endsWith("/api/getjsconf") && page != null) {
            System.out.println("[config] " + path + " -> page " + page);
            StandInServers.answer(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.endsWith("/api/getjsconf")) {
            JSONObject config = JSON.parseObject(new String(Files.readAllBytes(new File(root, "getjsconf.json").toPath()), StandardCharsets.UTF_8));
            config.putAll(overrides);
            System.out.println("[config] " + path + " -> " + config);
            StandInServers.answer(exchange, 200, "application/json", config.toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
            System.out.println("[config] " + path + " -> 404");
            StandInServers.answer(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        System.out.println("[config] " + path + " -> " + file.length() + " bytes");
        StandInServers.answer(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }
}
