package com.talratra.g1;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.model.CYJHUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import harness.Game;

/**
 * Steps the channel SDK tests share: a game past activation, login, the script's role and pay
 * messages, and what the platform stand-in decrypted.
 */
public final class ChannelSteps {
    public static final String PAY = "{\"serverId\":\"1\",\"server_name\":\"s1\",\"order_no\":\"c1\",\"role_id\":\"r1\","
            + "\"good_id\":\"g1\",\"good_name\":\"gem\",\"good_dec\":\"gems\",\"good_num\":\"1\",\"money\":\"6\","
            + "\"role_name\":\"hero\",\"role_level\":\"3\",\"game_coin\":\"0\",\"ext\":\"x\"}";

    private ChannelSteps() {
    }

    /** A started game whose SDK has activated against the platform server (login needs it). */
    public static Game ready() throws Exception {
        Game game = Game.start();
        game.await(() -> !CYJHUserInfo.ChenYouToken.isEmpty());
        return game;
    }

    /** Plays sdkLogin and returns the answer ("" on failure). */
    public static String login(Game game) {
        return game.call("sdkLogin", "", "onSdkLoginBack");
    }

    /** The subUserInfo message of role r1 at that level. */
    public static String role(String scene, boolean inGame, String level) {
        JSONObject role = new JSONObject(true);
        role.put("server_id", "1");
        role.put("server_name", "s1");
        role.put("role_id", "r1");
        role.put("role_name", "hero");
        role.put("role_level", level);
        role.put("role_cTime", "1700000000");
        role.put("role_mTime", "1700000100");
        role.put("bInGame", inGame);
        role.put("scene", scene);
        return role.toJSONString();
    }

    /** The decrypted requests the platform stand-in got at /android/usdk/action. */
    public static List<JSONObject> requests(Game game, String action) {
        List<JSONObject> found = new ArrayList<>();
        for (String[] request : game.servers.platform.requests) {
            if (request[0].equals("/android/usdk/" + action)) {
                found.add(JSON.parseObject(request[1]));
            }
        }
        return found;
    }

    /** Waits for the count-th request at action and returns it. */
    public static JSONObject awaitRequest(Game game, String action, int count) {
        game.await(() -> requests(game, action).size() >= count);
        return requests(game, action).get(count - 1);
    }

    /** Runs the action and returns what it printed (the UC stand-in prints what it is given). */
    public static String printed(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        System.setOut(new PrintStream(copy, true));
        try {
            action.run();
        } finally {
            System.setOut(original);
            original.print(copy);
        }
        return copy.toString();
    }

    /** A private field's value. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
