/*
 * Stand-in for the channel SDK's platform server (sign-in and billing). Each request's _k is the
 * AES key encrypted with the RSA public key of the properties asset: the server decrypts it with
 * its private key (platform_private_key), decrypts _d with that AES key, and answers
 * {"code":1,"data":AES(key, {..., "_rid"})}. Login takes the player from the UC sid it gets;
 * makeOrder answers the ext the UC pay path reads. Update and login notices are answered only
 * when a run or test sets one.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PlatformServer {
    /** Each decrypted request: its path and its JSON. */
    public final List<String[]> requests = new CopyOnWriteArrayList<>();
    private final PrivateKey privateKey;
    private final AtomicInteger orders = new AtomicInteger();
    private volatile JSONObject update;
    private volatile JSONObject notice;
    private volatile String fault;

    PlatformServer(File keyFile) {
        try {
            byte[] der = Base64.getMimeDecoder().decode(Files.readAllBytes(keyFile.toPath()));
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("no platform key at " + keyFile, e);
        }
    }

    /** From now on the update check answers this update (force 0, 1 or 2). */
    public void setUpdate(int force, String message, String url) {
        JSONObject answer = new JSONObject();
        answer.put("force", force);
        answer.put("update_msg", message);
        answer.put("update_url", url);
        update = answer;
    }

    /** From now on login answers this notice (actionType 0 or 1). */
    public void setNotice(int actionType, String message, String url) {
        JSONObject answer = new JSONObject();
        answer.put("actionType", actionType);
        answer.put("updateMsg", message);
        answer.put("updateUrl", url);
        notice = answer;
    }

    /** Back to plain answers: no update, no notice, no failure. */
    public void reset() {
        update = null;
        notice = null;
        fault = null;
        requests.clear();
    }

    /**
     * The next answer fails: "code" answers code 0, "rid" answers another request's _rid, "uid" an
     * empty player_uid and "data" data that is not encrypted with the request's key.
     */
    public void failNext(String how) {
        fault = how;
    }

    void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = StandInServers.form(StandInServers.body(exchange));
        JSONObject answer = new JSONObject();
        String action = path.startsWith("/android/usdk/") ? path.substring("/android/usdk/".length()) : "";
        try {
            String key = new String(rsa(Base64.getMimeDecoder().decode(form.get("_k"))), StandardCharsets.UTF_8);
            JSONObject request = JSON.parseObject(new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(form.get("_d"))), StandardCharsets.UTF_8));
            requests.add(new String[]{path, request.toJSONString()});
            System.out.println("[platform] " + path + " decrypted " + request);
            JSONObject data = answer(action, request);
            String how = fault;
            fault = null;
            if (data == null || "code".equals(how)) {
                answer.put("code", 0);
                answer.put("msg", data == null ? "unknown request " + path : "refused");
            } else if ("update".equals(action) && update == null) {
                // No update: code 1 with no data lets login go on.
                answer.put("code", 1);
                answer.put("data", "");
            } else {
                data.put("_rid", "rid".equals(how) ? "another" + request.getString("_rid") : request.getString("_rid"));
                if ("uid".equals(how)) {
                    data.put("player_uid", "");
                }
                answer.put("code", 1);
                answer.put("data", "data".equals(how) ? "not-encrypted" : Base64.getEncoder().encodeToString(
                        aes(Cipher.ENCRYPT_MODE, key, data.toJSONString().getBytes(StandardCharsets.UTF_8))));
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            answer.put("code", 0);
            answer.put("msg", "bad request: " + e);
        }
        StandInServers.answer(exchange, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The data of an answer before its _rid; null for an unknown action. */
    private JSONObject answer(String action, JSONObject request) {
        JSONObject data = new JSONObject();
        switch (action) {
            case "active":
                data.put("token", UUID.randomUUID().toString());
                return data;
            case "update":
                if (update != null) {
                    data.putAll(update);
                }
                return data;
            case "login": {
                JSONObject ext = JSON.parseObject(URLDecoder.decode(request.getString("ext_data"), StandardCharsets.UTF_8));
                String sid = ext.getString("sid");
                // The UC sid is "<account>-<session>": the account is the player.
                data.put("player_uid", sid.substring(0, sid.indexOf('-')));
                data.put("session", md5(sid));
                data.put("ext", "");
                if (notice != null) {
                    data.putAll(notice);
                }
                return data;
            }
            case "makeOrder": {
                String orderNo = "o" + System.currentTimeMillis() + orders.incrementAndGet();
                JSONObject ext = new JSONObject();
                ext.put("callbackInfo", request.getString("cp_order_no"));
                ext.put("notifyUrl", "https://" + request.getString("app") + ".sdkhost.example/android/usdk/notify");
                ext.put("cpOrderId", orderNo);
                ext.put("accountId", request.getString("player_uid"));
                ext.put("sign", md5(orderNo + request.getString("amount")));
                data.put("order_no", orderNo);
                data.put("ext", ext.toJSONString());
                return data;
            }
            case "enterGame":
            case "createRole":
            case "gameReport":
            case "getChannelGameInfo":
                return data;
            default:
                return null;
        }
    }

    private byte[] rsa(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    private static byte[] aes(int mode, String key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
