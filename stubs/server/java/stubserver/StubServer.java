// Stand-in for the app's API server: a small working replacement on 127.0.0.1 (NanoHTTPD).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves the client's wire format:
 * <ul>
 * <li>POST /v3/mobile/dispatch, application/octet-stream: the AES + DES envelope of
 * {"api":..., "params":{...}}; the answer is the same envelope around
 * {"status","content","errorCode","errorMsg"}.</li>
 * <li>POST /v3/mobile/dispatch, multipart/form-data: plain fields (api in "_api_") and file
 * parts; the answer is still encrypted.</li>
 * <li>POST {api}, form or multipart: tasks that don't encrypt; plain JSON envelope back.</li>
 * <li>GET /files/...: files from the files folder (update packages, downloads, uploads).</li>
 * <li>GET /ticket-page/..., /h5/wage-sheet/detail: plain pages listing held records.</li>
 * </ul>
 * Settings (system properties): stubserver.port (8899), stubserver.dir (folder holding
 * accounts.json, routes.json, seed.json and files/; default stubs/server),
 * stubserver.platformKey (what the native DESUtils.getKey stand-in returns),
 * stubserver.noSessionToken (SSO_TOKEN_OF_NO_SESSION).
 */
public class StubServer extends NanoHTTPD {

    public static final int DEFAULT_PORT = 8899;
    /** Default key of platform_config_info: Base64 of the 8 bytes "stubKey1". */
    public static final String DEFAULT_PLATFORM_KEY = "c3R1YktleTE=";
    /** Default DES token of requests without a session: Base64 of the 8 bytes "noSess01". */
    public static final String DEFAULT_NO_SESSION_TOKEN = "bm9TZXNzMDE=";
    /** DOWNLOAD_HOSTS_KEY of the platform config: Base64 of the 8 bytes "dlHosts1". */
    public static final String DOWNLOAD_HOSTS_KEY = "ZGxIb3N0czE=";
    public static final String DISPATCH_PATH = "/v3/mobile/dispatch";
    /** The wage sheet page's path (wage_sheet_detail_url); its records are kept in the store under this path's family. */
    static final String WAGE_SHEET_PATH = "/h5/wage-sheet/detail";

    private final File baseDir;
    private final String noSessionToken;
    private final Api api;

    public StubServer(int port, File baseDir) throws IOException {
        super("127.0.0.1", port);
        this.baseDir = baseDir;
        this.noSessionToken = System.getProperty("stubserver.noSessionToken", DEFAULT_NO_SESSION_TOKEN);
        this.api = new Api(baseDir, "http://127.0.0.1:" + port);
    }

    /** Starts a server with the settings above; for tests: StubServer.startDefault() ... stop(). */
    public static StubServer startDefault() throws IOException {
        int port = Integer.getInteger("stubserver.port", DEFAULT_PORT);
        File dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        StubServer server = new StubServer(port, dir);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && "--platform-config".equals(args[0])) {
            System.out.println(platformConfigInfo(
                    System.getProperty("stubserver.platformKey", DEFAULT_PLATFORM_KEY),
                    System.getProperty("stubserver.noSessionToken", DEFAULT_NO_SESSION_TOKEN)));
            return;
        }
        StubServer server = startDefault();
        System.out.println("[stubserver] listening on http://127.0.0.1:" + server.getListeningPort()
                + " with data from " + server.baseDir.getAbsolutePath());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    /**
     * The platform_config_info string the app decrypts (DESKeyInfoManager): Base64 of
     * DES/ECB/PKCS5 of the JSON config, under the key DESUtils.getKey returns.
     */
    public static String platformConfigInfo(String platformKey, String noSessionToken) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("TOKEN_OF_NO_SID", -1);
        o.addProperty("TOKEN_OF_NO_SESSION", noSessionToken);
        o.addProperty("SSO_TOKEN_OF_NO_SESSION", noSessionToken);
        o.addProperty("SSO_SID_OF_NO_SESSION", -1);
        o.addProperty("SSO_PUBLIC_KEY", "stub-sso-public-key");
        o.addProperty("PUBLIC_KEY", "stub-public-key");
        o.addProperty("DOWNLOAD_HOSTS_KEY", DOWNLOAD_HOSTS_KEY);
        return WireCodec.desEncryptToBase64(o.toString(), platformKey);
    }

    public Api getApi() {
        return api;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (Method.GET.equals(session.getMethod()) && uri.startsWith("/ticket-page/")) {
                return ticketPage(uri.substring("/ticket-page/".length()));
            }
            if (Method.GET.equals(session.getMethod()) && uri.equals(WAGE_SHEET_PATH)) {
                return wageSheetPage(session.getQueryParameterString());
            }
            if (Method.GET.equals(session.getMethod()) || Method.HEAD.equals(session.getMethod())) {
                return serveFile(uri);
            }
            if (!Method.POST.equals(session.getMethod())) {
                return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "不支持该请求方法");
            }
            byte[] body = readBody(session);
            String contentType = header(session, "content-type");
            if (uri.startsWith("/crash/")) {
                // crash reports (the crash reporter's upload address): kept as received, unread
                JsonObject rec = new JsonObject();
                rec.addProperty("path", uri);
                rec.addProperty("bytes", body.length);
                rec.addProperty("contentType", contentType);
                api.getStore().add("crash/upload", rec);
                log(uri, "OK");
                return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", "");
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, File> files = new LinkedHashMap<>();
            parseQuery(session.getQueryParameterString(), params);
            boolean dispatch = DISPATCH_PATH.equals(uri);
            if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, params, files);
                String apiPath = dispatch ? params.remove("_api_") : uri;
                if (dispatch) {
                    long sid = params.containsKey("sid") ? parseLong(params.get("sid")) : -1L;
                    Api.SessionInfo s = sid > 0 ? api.session(sid) : null;
                    if (sid > 0 && s == null) {
                        return plain("001001");
                    }
                    String json = envelope(apiPath, params, files, s);
                    return encrypted(json, s == null ? -1L : sid, s == null ? noSessionToken : s.token);
                }
                return json(envelope(apiPath, params, files, sessionOf(params)));
            }
            if (dispatch) {
                return serveDispatch(body);
            }
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
            return json(envelope(uri, params, files, sessionOf(params)));
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "error");
        }
    }

    private Response serveDispatch(byte[] body) throws Exception {
        WireCodec.Opened opened;
        try {
            opened = WireCodec.openRequest(body);
        } catch (Exception e) {
            // the key could not open it: the client's "server could not decrypt" code
            return json(error("130001", "无法解密请求"));
        }
        long sid = opened.sessionId;
        Api.SessionInfo s = sid > 0 ? api.session(sid) : null;
        if (sid > 0 && s == null) {
            return plain("001001");
        }
        String token = s == null ? noSessionToken : s.token;
        String plainJson;
        try {
            plainJson = WireCodec.desDecrypt(opened.desData, token);
        } catch (Exception e) {
            return plain(s == null ? "003001" : "002001");
        }
        JsonObject req = com.google.gson.JsonParser.parseString(plainJson).getAsJsonObject();
        String apiPath = req.has("api") ? req.get("api").getAsString() : "";
        Map<String, String> params = new LinkedHashMap<>();
        if (req.has("params") && req.get("params").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : req.getAsJsonObject("params").entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return encrypted(envelope(apiPath, params, new LinkedHashMap<>(), s), sid, token);
    }

    private Api.SessionInfo sessionOf(Map<String, String> params) {
        String sid = params.containsKey("sid") ? params.get("sid") : params.get("_sid_");
        long id = sid == null ? -1 : parseLong(sid);
        return id > 0 ? api.session(id) : null;
    }

    /** The JSON envelope of one call. */
    private String envelope(String apiPath, Map<String, String> params, Map<String, File> files, Api.SessionInfo s) {
        try {
            if (apiPath == null || apiPath.isEmpty()) {
                return error("400", "没有该接口");
            }
            JsonElement content = api.handle(apiPath, params, files, s);
            JsonObject o = new JsonObject();
            o.addProperty("status", "OK");
            o.add("content", content == null ? JsonNull.INSTANCE : content);
            o.addProperty("errorCode", "");
            o.addProperty("errorMsg", "");
            log(apiPath, "OK");
            return Api.GSON.toJson(o);
        } catch (Api.ApiError e) {
            log(apiPath, e.code + " " + e.getMessage());
            return error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return error("500", String.valueOf(e.getMessage()));
        } finally {
            for (File f : files.values()) {
                f.delete();
            }
        }
    }

    private static void log(String apiPath, String result) {
        if (Boolean.parseBoolean(System.getProperty("stubserver.log", "true"))) {
            System.out.println("[stubserver] " + apiPath + " -> " + result);
        }
    }

    private static String error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ERROR");
        o.addProperty("errorCode", code);
        o.addProperty("errorMsg", msg);
        return o.toString();
    }

    private Response encrypted(String json, long sid, String token) throws Exception {
        byte[] out = WireCodec.sealResponse(json, sid, token);
        return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new ByteArrayInputStream(out), out.length);
    }

    private Response json(String json) {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", new ByteArrayInputStream(out), out.length);
    }

    private Response plain(String text) {
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, text);
    }

    /** The tickets centre's category page: the tickets of family mobile/ticket with that category. */
    private Response ticketPage(String category) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(category)).append("</title></head><body><ul>");
        for (JsonObject t : api.getStore().records("mobile/ticket")) {
            if (t.has("category") && category.equals(t.get("category").getAsString())) {
                html.append("<li>").append(t.get("id").getAsString());
                if (t.has("title")) {
                    html.append(" ").append(escape(t.get("title").getAsString()));
                }
                html.append("</li>");
            }
        }
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", html.append("</ul></body></html>").toString());
    }

    /**
     * The wage sheet page (wage_sheet_detail_url): the signed-in user's wage sheet records (userId,
     * paySalaryDate yyyy-MM, item, amount) of the month asked; refused unless sid and st are a session's.
     */
    private Response wageSheetPage(String query) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.indexOf('=') > 0) {
                // as the page's URL carries them: the token is not URL-encoded
                q.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Api.SessionInfo s = api.session(parseLong(q.getOrDefault("sid", "-1")));
        String month = q.getOrDefault("paySalaryDate", "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>工资条 ")
                .append(escape(month)).append("</title></head><body>");
        if (s == null || !s.token.equals(q.get("st"))) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/html; charset=utf-8",
                    html.append("<p>登录已失效，请重新登录</p></body></html>").toString());
        }
        html.append("<h3>").append(escape(month)).append(" 工资条</h3><ul>");
        for (JsonObject w : api.getStore().records(ResourceStore.familyOf(WAGE_SHEET_PATH))) {
            if (month.equals(Api.str(w, "paySalaryDate")) && s.account.get("id").getAsString().equals(Api.str(w, "userId"))) {
                html.append("<li>").append(escape(String.valueOf(Api.str(w, "item")))).append(" ")
                        .append(escape(String.valueOf(Api.str(w, "amount")))).append("</li>");
            }
        }
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", html.append("</ul></body></html>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Response serveFile(String uri) throws IOException {
        File root = new File(baseDir, "files").getCanonicalFile();
        String rel = uri.startsWith("/files/") ? uri.substring("/files/".length()) : uri.substring(1);
        File f = new File(root, URLDecoder.decode(rel, "UTF-8")).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "未找到");
        }
        String mime = f.getName().endsWith(".apk") ? "application/vnd.android.package-archive"
                : f.getName().endsWith(".json") ? "application/json" : "application/octet-stream";
        InputStream in = new FileInputStream(f);
        Response r = newFixedLengthResponse(Response.Status.OK, mime, in, f.length());
        r.addHeader("Content-Disposition", "attachment; filename=\"" + f.getName() + "\"");
        return r;
    }

    // ------------------------------------------------------------------ body parsing

    private static String header(IHTTPSession session, String name) {
        return session.getHeaders().get(name);
    }

    private static byte[] readBody(IHTTPSession session) throws IOException {
        String len = session.getHeaders().get("content-length");
        InputStream in = session.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        if (len == null) {
            return new byte[0];
        }
        long remaining = Long.parseLong(len.trim());
        while (remaining > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    /** multipart/form-data: text parts as UTF-8 fields, file parts to temp files (repeated keys get key_2, key_3...). */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, File> files)
            throws IOException {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (name != null) {
                if (fileName == null) {
                    fields.put(name, new String(body, dataStart, Math.max(0, dataEnd - dataStart), StandardCharsets.UTF_8));
                } else {
                    File tmp = File.createTempFile("stubserver", ".part");
                    Files.write(tmp.toPath(), java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd)));
                    String key = name;
                    for (int i = 2; files.containsKey(key); i++) {
                        key = name + "_" + i;
                    }
                    files.put(key, tmp);
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[;\\s]" + attr + "=\"([^\"]*)\"", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1L;
        }
    }
}
