/*
 * Stand-in for the UC game SDK (its sign-in and billing service). No UC server or UI is behind it:
 * the device's UC account signs in at once, and every result is delivered, on the main thread, as
 * an event to the @Subscribe methods of the registered receivers. Pay answers unpaid (the player
 * closed the cashier) unless a test's own call to setPaid(true) says the player pays.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {
    public static final int INIT_SUCC = 1;
    public static final int INIT_FAILED = 2;
    public static final int LOGIN_SUCC = 4;
    public static final int CREATE_ORDER_SUCC = 7;
    public static final int PAY_USER_EXIT = 8;
    public static final int LOGOUT_SUCC = 13;
    public static final int LOGOUT_FAILED = 14;
    public static final int EXIT_SUCC = 15;

    private static final String[] ORDER_KEYS = {"callbackInfo", "amount", "cpOrderId", "accountId", "signType", "sign"};
    private static final String[] ROLE_KEYS = {"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"};
    private static UCGameSdk sdk;

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    /** The device's UC account; the sid of each sign-in starts with it. */
    private final String accountId = "uc" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L);
    private boolean initialised;
    private String sid;
    private boolean paid;

    /**
     * The first call creates the one instance and draws its account id at random, so each new
     * process signs in as a different UC account, unlike a real UC account, which stays the same
     * between runs.
     */
    public static synchronized UCGameSdk defaultSdk() {
        if (sdk == null) {
            sdk = new UCGameSdk();
        }
        return sdk;
    }

    public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Only a test's own call makes the cashier answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        requireActivity(activity);
        Object gameParams = params == null ? null : params.get("gameParams");
        if (!(gameParams instanceof ParamInfo) || ((ParamInfo) gameParams).getGameId() <= 0) {
            deliver(INIT_FAILED, "gameParams with a game id are required");
            return;
        }
        initialised = true;
        deliver(INIT_SUCC, gameParams);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        requireReady(activity);
        sid = accountId + "-" + UUID.randomUUID().toString().replace("-", "");
        deliver(LOGIN_SUCC, sid);
    }

    public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        requireReady(activity);
        if (sid == null) {
            deliver(LOGOUT_FAILED);
            return;
        }
        sid = null;
        deliver(LOGOUT_SUCC);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        requireReady(activity);
        deliver(EXIT_SUCC, "exit");
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        requireReady(activity);
        for (String key : ORDER_KEYS) {
            if (params == null || params.get(key) == null) {
                throw new IllegalArgumentException("missing order parameter " + key);
            }
        }
        OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")), String.valueOf(params.get("amount")));
        deliver(paid ? CREATE_ORDER_SUCC : PAY_USER_EXIT, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        requireReady(activity);
        for (String key : ROLE_KEYS) {
            if (params == null || params.get(key) == null) {
                throw new IllegalArgumentException("missing role parameter " + key);
            }
        }
        System.out.println("[uc] submitRoleData " + params);
    }

    private void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void requireReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        if (!initialised) {
            throw new AliNotInitException();
        }
    }

    /** Posts the event to the main thread and calls each receiver method subscribed to it. */
    private void deliver(final int event, final Object... args) {
        final List<SDKEventReceiver> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers);
        }
        System.out.println("[uc] event " + event + (args.length > 0 ? " " + args[0] : ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : targets) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : args);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        });
    }
}
