// Stand-in API server: in-memory records, kept per path family.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Records as JSON objects, grouped by family: the api path without its verb and shape words, so
 * "/mobile/ap/add-park", "/mobile/ap/get-park-list" and "/mobile/ap/get-park-detail" all meet in
 * "mobile/ap/park". Lists and details look in every family that starts with the asked one.
 */
public class ResourceStore {

    public enum Action { CREATE, UPDATE, DELETE, DETAIL, LIST, COUNT, EXISTS, CHECK, UPLOAD, OTHER }

    static final Set<String> CREATE_WORDS = set("add", "create", "save", "insert", "submit", "collect", "apply",
            "send", "resend", "report", "bind", "open", "fill", "sign", "snatch", "write", "make", "call", "request",
            "recharge", "pay", "win", "post", "put", "set");
    static final Set<String> UPDATE_WORDS = set("update", "modify", "edit", "change", "cancel", "close", "transfer",
            "confirm", "finish", "accept", "unbind", "refund", "loss", "off");
    static final Set<String> CHECK_WORDS = set("check", "validate", "verify");
    static final Set<String> DELETE_WORDS = set("delete", "del", "remove");
    static final Set<String> DETAIL_WORDS = set("detail", "find", "current", "info", "get");
    static final Set<String> LIST_WORDS = set("list", "query", "search", "records", "record", "page", "logs", "all");
    static final Set<String> UPLOAD_WORDS = set("upload", "up", "img", "pic", "photo", "image", "picture");
    /** Words that are never part of a family name. */
    static final Set<String> STOP_WORDS = set("do", "v1", "v2", "v3", "new", "my", "owned", "by", "with",
            "without", "file", "basic", "nearby", "pending", "all", "domain", "whether", "status", "status");
    /** A position asked (params) and a record's position (fields). */
    private static final String[] ASKED_LAT = {"lat", "latitude"};
    private static final String[] ASKED_LNG = {"lng", "longitude", "longtitude", "lon"};
    private static final String[] HELD_LAT = {"lat", "latitude", "regLat"};
    private static final String[] HELD_LNG = {"lng", "longitude", "regLng"};

    private final Map<String, List<JsonObject>> families = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public synchronized long nextId() {
        return ids.incrementAndGet();
    }

    /** Lower-case words of a path, camelCase and '-', '_', '.', '/' split; "findByX" loses "ByX". */
    static List<String> words(String segment) {
        String s = segment.replaceAll("By[A-Z].*$", "");
        s = s.replaceAll("([a-z0-9])([A-Z])", "$1-$2").toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        for (String w : s.split("[-_.]+")) {
            if (!w.isEmpty()) {
                out.add(w);
            }
        }
        return out;
    }

    public static String familyOf(String api) {
        StringBuilder sb = new StringBuilder();
        for (String seg : api.split("/")) {
            if (seg.isEmpty()) {
                continue;
            }
            StringBuilder part = new StringBuilder();
            for (String w : words(seg)) {
                if (isVerb(w) || STOP_WORDS.contains(w)) {
                    continue;
                }
                if (part.length() > 0) {
                    part.append('-');
                }
                part.append(w);
            }
            if (part.length() > 0) {
                if (sb.length() > 0) {
                    sb.append('/');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    static boolean isVerb(String w) {
        return CREATE_WORDS.contains(w) || UPDATE_WORDS.contains(w) || DELETE_WORDS.contains(w)
                || DETAIL_WORDS.contains(w) || CHECK_WORDS.contains(w) || LIST_WORDS.contains(w) || "count".equals(w) || "exists".equals(w)
                || "upload".equals(w) || "up".equals(w);
    }

    /** The action a path names; the last verb-bearing segment wins, its last verb first. */
    public static Action actionOf(String api) {
        String[] segs = api.split("/");
        Action method = null;
        for (int i = segs.length - 1; i >= 0; i--) {
            List<String> ws = words(segs[i]);
            if (i == segs.length - 1 && segs[i].matches("post|get|put")) {
                // a trailing HTTP method ("/update-period-fee/post") yields to the verb before it
                method = wordAction(segs[i]);
                continue;
            }
            if (segs[i].matches("find(By[A-Z].*)?")) {
                return Action.DETAIL;
            }
            Action found = null;
            for (String w : ws) {
                Action a = wordAction(w);
                if (a != null && (found == null || rank(a) > rank(found))) {
                    found = a;
                }
            }
            if (found != null) {
                return found;
            }
        }
        return method != null ? method : Action.OTHER;
    }

    private static int rank(Action a) {
        switch (a) {
            case UPLOAD: return 9;
            case DELETE: return 8;
            case COUNT: return 7;
            case EXISTS: return 7;
            case LIST: return 6;
            case UPDATE: return 5;
            case CHECK: return 5;
            case CREATE: return 4;
            case DETAIL: return 3;
            default: return 0;
        }
    }

    private static Action wordAction(String w) {
        if ("upload".equals(w) || "up".equals(w)) return Action.UPLOAD;
        if (DELETE_WORDS.contains(w)) return Action.DELETE;
        if ("count".equals(w)) return Action.COUNT;
        if ("exists".equals(w)) return Action.EXISTS;
        if (LIST_WORDS.contains(w)) return Action.LIST;
        if (UPDATE_WORDS.contains(w)) return Action.UPDATE;
        if (CHECK_WORDS.contains(w)) return Action.CHECK;
        if (CREATE_WORDS.contains(w)) return Action.CREATE;
        if (DETAIL_WORDS.contains(w)) return Action.DETAIL;
        return null;
    }

    public synchronized JsonObject add(String family, JsonObject record) {
        JsonElement id = record.get("id");
        if (id == null || id.isJsonNull() || textOf(id).isEmpty() || "0".equals(textOf(id))) {
            record.addProperty("id", nextId());
        }
        if (!record.has("createTime")) {
            record.addProperty("createTime", System.currentTimeMillis());
        }
        families.computeIfAbsent(family, k -> new ArrayList<>()).add(record);
        return record;
    }

    /** Records of every family that is the given one or lies under it (or it under them). */
    public synchronized List<JsonObject> records(String family) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : families.entrySet()) {
            if (related(e.getKey(), family)) {
                out.addAll(e.getValue());
            }
        }
        return out;
    }

    private static boolean related(String stored, String asked) {
        return stored.equals(asked) || stored.startsWith(asked + "/") || (!asked.isEmpty() && asked.startsWith(stored + "/"));
    }

    public synchronized boolean remove(JsonObject record) {
        for (List<JsonObject> list : families.values()) {
            if (list.remove(record)) {
                return true;
            }
        }
        return false;
    }

    /** Records whose fields agree with the given params (params no record has are ignored). */
    public synchronized List<JsonObject> filter(String family, Map<String, String> params) {
        List<JsonObject> all = records(family);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all) {
            if (matches(r, params, all)) {
                out.add(r);
            }
        }
        return out;
    }

    static boolean matches(JsonObject r, Map<String, String> params, List<JsonObject> all) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            String key = p.getKey();
            String v = p.getValue();
            // "-1" asks for any value (status -1: all); a position asked is no filter (see nearest)
            if (v == null || v.isEmpty() || "null".equals(v) || "-1".equals(v) || isPaging(key) || isPosition(key)) {
                continue;
            }
            if (isKnownField(all, key)) {
                JsonElement f = field(r, key);
                if (f == null || f.isJsonNull() || !agrees(key, textOf(f), v)) {
                    return false;
                }
            } else if (isKeyword(key)) {
                if (!valuesOf(r).toLowerCase(Locale.ROOT).contains(v.toLowerCase(Locale.ROOT))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** An id field (id, cardId, uid, rid ...) agrees only when equal; other fields when they hold the value asked. */
    static boolean agrees(String key, String held, String asked) {
        if (key.toLowerCase(Locale.ROOT).endsWith("id")) {
            return held.equalsIgnoreCase(asked);
        }
        return held.toLowerCase(Locale.ROOT).contains(asked.toLowerCase(Locale.ROOT));
    }

    /** A record's values as one text, for a keyword search (its field names left out). */
    static String valuesOf(JsonElement e) {
        if (e.isJsonObject()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                sb.append(valuesOf(f.getValue())).append('\n');
            }
            return sb.toString();
        }
        if (e.isJsonArray()) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement x : e.getAsJsonArray()) {
                sb.append(valuesOf(x)).append('\n');
            }
            return sb.toString();
        }
        return e.isJsonNull() ? "" : textOf(e);
    }

    /**
     * The record a detail, update or delete names by an id-like param, or null. A record without a
     * field of an "xxxId" param's name (cardId, ticketId, sellerId) is named by its own id. A record
     * whose other "xxxId" fields agree with the params too comes first. A record the "id" param
     * names comes before any that another param names (an enterprise's shared parkId).
     */
    public synchronized JsonObject find(String family, Map<String, String> params) {
        List<JsonObject> all = records(family);
        JsonObject named = null;
        for (int pass = 0; pass < 3 && named == null; pass++) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                String key = p.getKey();
                String v = p.getValue();
                if (v == null || v.isEmpty() || !isIdKey(key) || isBareId(key) != (pass == 0)) {
                    continue;
                }
                for (JsonObject r : all) {
                    JsonElement f = r.get(key);
                    if (f == null && (isBareId(key) || pass == 2 && key.endsWith("Id"))) {
                        f = r.get("id");
                    }
                    if (f != null && !f.isJsonNull() && textOf(f).equals(v)) {
                        if (sameIds(r, params)) {
                            return r;
                        }
                        named = named == null ? r : named;
                    }
                }
            }
        }
        return named;
    }

    /** Whether the record holds no other id field ("xxxId") than the params ask (user 9901 of domain 1, not of domain 2). */
    private static boolean sameIds(JsonObject r, Map<String, String> params) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            JsonElement f = r.get(p.getKey());
            if (p.getKey().endsWith("Id") && p.getValue() != null && !p.getValue().isEmpty() && f != null
                    && f.isJsonPrimitive() && !textOf(f).equals(p.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** Whether the params hold an id-like key at all. */
    public static boolean hasIdParam(Map<String, String> params) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (isIdKey(p.getKey()) && p.getValue() != null && !p.getValue().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    static boolean isIdKey(String key) {
        return key.equals("id") || key.endsWith("Id") || key.endsWith("No") || key.endsWith("Number")
                || key.endsWith("_id") || key.equals("code") || key.equals("name") || key.equals("mobile")
                || key.equals("uid");
    }

    static boolean isBareId(String key) {
        return key.equals("id") || key.equals("Id");
    }

    static boolean isPaging(String key) {
        return Arrays.asList("page", "pageNo", "pageNum", "pageIndex", "pageSize", "size", "start", "limit",
                "offset", "rows", "count", "lastId", "lastTime", "currentPage", "lt", "pn", "ps").contains(key);
    }

    static boolean isKeyword(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        return k.contains("keyword") || k.equals("key") || k.equals("q") || k.contains("search")
                || k.equals("content") || k.equals("query") || k.equals("text");
    }

    static boolean isPosition(String key) {
        return Arrays.asList(ASKED_LAT).contains(key) || Arrays.asList(ASKED_LNG).contains(key);
    }

    /**
     * Copies of the records with their "distance" in metres from the lat/lng asked, nearest first
     * (records without a position after them); the records themselves when no position is asked.
     */
    public static List<JsonObject> nearest(List<JsonObject> list, Map<String, String> params) {
        double[] at = position(params, ASKED_LAT, ASKED_LNG);
        if (at == null) {
            return list;
        }
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> far = new ArrayList<>();
        for (JsonObject r : list) {
            JsonObject c = located(r, params);
            (c == r ? far : out).add(c);
        }
        out.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        out.addAll(far);
        return out;
    }

    /** A copy of the record with its "distance" in metres from the lat/lng asked, or the record when either has no position. */
    public static JsonObject located(JsonObject r, Map<String, String> params) {
        double[] at = position(params, ASKED_LAT, ASKED_LNG);
        Map<String, String> held = new LinkedHashMap<>();
        for (String[] keys : new String[][]{HELD_LAT, HELD_LNG}) {
            for (String k : keys) {
                JsonElement f = r.get(k);
                if (f != null && f.isJsonPrimitive()) {
                    held.put(k, f.getAsString());
                }
            }
        }
        double[] is = position(held, HELD_LAT, HELD_LNG);
        if (at == null || is == null) {
            return r;
        }
        double p1 = Math.toRadians(at[0]);
        double p2 = Math.toRadians(is[0]);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(is[1] - at[1]) / 2), 2);
        JsonObject c = r.deepCopy();
        c.addProperty("distance", Math.round(2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, h)))));
        return c;
    }

    /** {lat, lng} from the first of the latitude and of the longitude keys that holds a number, or null. */
    private static double[] position(Map<String, String> m, String[] lats, String[] lngs) {
        Double lat = firstNumber(m, lats);
        Double lng = firstNumber(m, lngs);
        return lat == null || lng == null ? null : new double[]{lat, lng};
    }

    private static Double firstNumber(Map<String, String> m, String[] keys) {
        for (String k : keys) {
            try {
                if (m.get(k) != null) {
                    return Double.parseDouble(m.get(k).trim());
                }
            } catch (NumberFormatException ignored) {
                // not a number: the next key
            }
        }
        return null;
    }

    private static boolean isKnownField(List<JsonObject> all, String key) {
        for (JsonObject r : all) {
            if (field(r, key) != null) {
                return true;
            }
        }
        return false;
    }

    /** A record's field by name; the app's params and its records may spell a name in other case (cardUserIdcard). */
    private static JsonElement field(JsonObject r, String key) {
        if (r.has(key)) {
            return r.get(key);
        }
        for (String name : r.keySet()) {
            if (name.equalsIgnoreCase(key)) {
                return r.get(name);
            }
        }
        return null;
    }

    static String textOf(JsonElement e) {
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Page slice by pageNo/page/pn (1-based) and pageSize/size/ps; all when not given. */
    public static List<JsonObject> page(List<JsonObject> list, Map<String, String> params) {
        int size = intParam(params, -1, "pageSize", "size", "limit", "rows", "ps");
        int pageNo = intParam(params, 1, "pageNo", "page", "pageNum", "currentPage", "pageIndex", "pn");
        if (size <= 0) {
            return list;
        }
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * size);
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static int intParam(Map<String, String> params, int def, String... keys) {
        for (String k : keys) {
            String v = params.get(k);
            if (v != null) {
                try {
                    return Integer.parseInt(v.trim());
                } catch (NumberFormatException ignored) {
                    // next key
                }
            }
        }
        return def;
    }

    public static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /**
     * A param value as a record keeps it: counts, codes and amounts as numbers, booleans typed, the
     * rest text as sent. Digit strings past 9 digits (phone, card and ID numbers, times) and JSON
     * text (extData, a seller's address) stay text, as the result types declare them (String);
     * a time or number field reads text too.
     */
    static JsonElement typed(String v) {
        if (v == null) {
            return new JsonPrimitive("");
        }
        if (v.matches("-?(0|[1-9]\\d{0,8})")) {
            return new JsonPrimitive(Long.parseLong(v));
        }
        if (v.matches("-?\\d+\\.\\d+")) {
            return new JsonPrimitive(Double.parseDouble(v));
        }
        if ("true".equals(v) || "false".equals(v)) {
            return new JsonPrimitive(Boolean.parseBoolean(v));
        }
        return new JsonPrimitive(v);
    }

    public synchronized Map<String, List<JsonObject>> snapshot() {
        Map<String, List<JsonObject>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<JsonObject>> e : families.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    public synchronized void clear() {
        families.clear();
    }

    private static Set<String> set(String... words) {
        return new HashSet<>(Arrays.asList(words));
    }
}
