package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request's params, read from the query string, a form-urlencoded body and a
 * multipart/form-data body (text parts as params, file parts as files), plus the caller's member.
 */
class Req {

    /** A refusal: the reply carries this code and message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(1, msg);
        }
    }

    final HttpExchange ex;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The session's member; null when there is none (open actions only). */
    State.Member member;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (type.contains("multipart/") || text.startsWith("--")) {
            parseMultipart(text, type);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void parseForm(String s) throws IOException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** text holds the body bytes one char per byte (ISO-8859-1). */
    private void parseMultipart(String text, String type) {
        int b = type.indexOf("boundary=");
        String boundary = b >= 0 ? type.substring(b + 9).replace("\"", "").split(";")[0].trim()
                : text.substring(2, text.indexOf("\r\n"));
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attr(headers, "filename") != null) files.put(name, bytes);
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** The address the caller reached this server at, e.g. "http://127.0.0.1:8082". */
    String base() {
        String h = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    /** The param, or null when absent or empty. */
    String get(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    /** The param; refuses the request when it is absent or empty. */
    String need(String name) {
        String v = get(name);
        if (v == null) throw new Fail("缺少参数" + name);
        return v;
    }

    int num(String name, int def) {
        String v = get(name);
        return v == null ? def : Integer.parseInt(v.trim());
    }

    double dbl(String name) {
        try {
            return Double.parseDouble(need(name).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数" + name + "格式错误");
        }
    }

    /**
     * A page of rows as the list screens read it: body.data {rows, currentPage, totalPage, pageSize,
     * totalSize} and body.page with the same numbers. Page number from currentPage (or currentpage,
     * page), 1-based; size from pageNumber, 20 by default.
     */
    JSONObject page(List<JSONObject> rows) throws JSONException {
        int size = Math.max(1, num("pageNumber", 20));
        int current = Math.max(1, num("currentPage", num("currentpage", num("page", 1))));
        int total = rows.size();
        int pages = (total + size - 1) / size;
        JSONArray slice = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(total, current * size); i++) slice.put(rows.get(i));
        JSONObject page = new JSONObject().put("currentPage", current).put("totalPage", pages)
                .put("pageSize", size).put("totalSize", total);
        JSONObject data = new JSONObject(page.toString()).put("rows", slice);
        return new JSONObject().put("data", data).put("page", page);
    }
}
