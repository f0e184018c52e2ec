/*
 * A replacement of the app's backend, written from the app's callers (what they send and what they
 * read back): the JSON API under /kpbase/api/ and, on a second port, the lock service the map screen
 * commands (/mutual/handler/unLock). State lives in memory, seeded from /backend-seed.json; every
 * reply is computed from that state and the request.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class BackendServer {

    /** One API action: returns the reply body (a JSONObject, or a bare number). */
    interface Action {
        Object run(Req r) throws Exception;
    }

    private final State state = new State();
    private final Map<String, Action> actions = new HashMap<>();
    /** Actions a caller without a session may use. */
    private final Set<String> open = new HashSet<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemon());
    private final ExecutorService pool = Executors.newCachedThreadPool(daemon());
    private HttpServer api, lock;

    /** Starts both servers on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int apiPort, int lockPort) {
        BackendServer s = new BackendServer();
        try {
            s.listen(apiPort, lockPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return s;
    }

    private void listen(int apiPort, int lockPort) throws IOException {
        new AccountActions(state).register(this);
        new RideActions(state).register(this);
        new MoneyActions(state).register(this);
        new InfoActions(state).register(this);
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
        api.createContext("/kpbase/api/", this::handleApi);
        api.createContext("/kpbase/files/", this::handleFile);
        lock = HttpServer.create(new InetSocketAddress("127.0.0.1", lockPort), 0);
        lock.createContext("/mutual/handler/unLock", this::handleLock);
        for (HttpServer h : new HttpServer[]{api, lock}) {
            h.setExecutor(pool);
            h.start();
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082,
                args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("backend: " + s.apiUrl());
        System.out.println("lock service: " + s.lockUrl());
    }

    public State state() {
        return state;
    }

    public int apiPort() {
        return api.getAddress().getPort();
    }

    public int lockPort() {
        return lock.getAddress().getPort();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + apiPort() + "/kpbase/api/";
    }

    public String lockUrl() {
        return "http://127.0.0.1:" + lockPort() + "/mutual/handler/unLock";
    }

    public void stop() {
        api.stop(0);
        lock.stop(0);
        timer.shutdownNow();
        pool.shutdownNow();
    }

    /** Registers a member-only action. */
    void on(String name, Action a) {
        actions.put(name, a);
    }

    /** Registers an action open to callers without a session. */
    void open(String name, Action a) {
        actions.put(name, a);
        open.add(name);
    }

    private void handleApi(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/kpbase/api/".length());
        String reply;
        try {
            Req r = new Req(ex);
            synchronized (state) {
                if (name.equals("alipayNotify.json")) {
                    send(ex, "text/plain;charset=UTF-8", MoneyActions.notify(state, r).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply = answer(name, r);
            }
        } catch (Req.Fail f) {
            reply = failure(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = failure(500, "服务器错误：" + e);
        }
        send(ex, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the action for the session's member: {"header":{"code":0,"msg":..},"body":..}. */
    private String answer(String name, Req r) throws Exception {
        Action a = actions.get(name);
        if (a == null) throw new Req.Fail(404, "未知接口" + name);
        String sid = r.get("sessionID");
        r.member = sid == null ? null : state.memberById(String.valueOf(state.sessions.get(sid)));
        if (r.member == null && !open.contains(name)) throw new Req.Fail(10000, "登录已过期，请重新登录");
        Object body = a.run(r);
        JSONObject reply = new JSONObject().put("header", new JSONObject().put("code", 0).put("msg", "操作成功"))
                .put("body", body);
        // This one list is read at top-level data.rows.
        if (name.equals("getMyPushMessageList.json")) reply.put("data", ((JSONObject) body).get("data"));
        return reply.toString();
    }

    /** A refusal; the message also goes to body.msg, where some screens read it. */
    private static String failure(int code, String msg) {
        String m = JSONObject.quote(msg);
        return "{\"header\":{\"code\":" + code + ",\"msg\":" + m + "},\"body\":{\"msg\":" + m + "}}";
    }

    /** Serves an uploaded file back over GET. */
    private void handleFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/kpbase/files/".length());
        byte[] data;
        synchronized (state) {
            data = state.uploads.get(name);
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        } else {
            send(ex, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        }
    }

    private void handleLock(HttpExchange ex) throws IOException {
        String code = new Req(ex).get("code");
        boolean ok;
        synchronized (state) {
            ok = RideActions.unlock(state, timer, code);
        }
        send(ex, "application/json;charset=UTF-8", ("{\"success\":" + ok + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        };
    }
}
