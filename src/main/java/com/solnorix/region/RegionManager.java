/*
 * Serves region lookups from two in-memory maps built from the seed database: one from id to
 * region in level-then-id order, and one from parent id to child regions. Every query goes through
 * regions(), which rebuilds both maps when there is no cache yet, when the last load failed, or
 * when the database's update timestamp differs from the one seen at the last load. Name, level,
 * ancestor and child queries are all worked out from these maps by following parent ids, and many
 * public methods are plain aliases of one another. Requests go separately to the callback set with
 * setCallback.
 */
package com.solnorix.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solnorix.crash.CrashReporter;
import com.solnorix.region.model.Region;
import com.solnorix.seeddata.SeedDataDbHelper;
import com.solnorix.utils.AppContext;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 行政区域查询。区域保存在种子库的 region 表中，表为空时由 assets/region.json 填充，
 * 每行为 [id, name, parent_id, level(, lat, lng)]；id 按应用的编码：省 2 位（11）、市 4 位（1101）、
 * 区县 6 位（110101），经纬度单位为百万分之一度。查询结果缓存在内存中，区域库更新后重新读取。
 */
public class RegionManager {

    /**
     * 全国的区域 id：应用把负的 id（-1）当作全国（不限），见 AdminAddressSelectActivity、CommonRegionView
     */
    public static final long COUNTRY_ID = -1L;

    private static final String SEED_ASSET = "region.json";

    private static final RegionManager INSTANCE = new RegionManager();

    private RegionCallback callback;

    /**
     * id -> 区域，按库中顺序
     */
    private Map<Long, Region> regions;

    /**
     * 父 id -> 子区域
     */
    private Map<Long, List<Region>> children;

    /**
     * 加载缓存时区域库的更新时间
     */
    private long loadedDbTimestamp = -1;

    /**
     * 上次加载是否失败，失败时下次查询重新读取
     */
    private boolean loadFailed;

    private RegionManager() {
    }

    public static RegionManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(RegionCallback callback) {
        this.callback = callback;
    }

    /**
     * 交给回调发出请求；没有回调时直接失败
     */
    public void execute(RegionRequest request) {
        if (callback != null) {
            callback.onResult(request);
        } else {
            request.onFailure();
        }
    }

    // ---------------------------------------------------------------- 数据加载

    private synchronized Map<Long, Region> regions() {
        // Read on every query, so a region database update is picked up by the next lookup without
        // any explicit reload.
        long dbTimestamp = RegionUpdater.getCurrentDbLastUpdateTimestamp();
        // A failed load still stores its maps and the timestamp; the loadFailed flag forces
        // another attempt on the next query.
        if (regions == null || loadFailed || dbTimestamp != loadedDbTimestamp) {
            load();
            loadedDbTimestamp = dbTimestamp;
        }
        return regions;
    }

    private synchronized Map<Long, List<Region>> children() {
        // Called for its side effect: it reloads both maps when needed, so the children map
        // returned here comes from the same load as the regions map.
        regions();
        return children;
    }

    private void load() {
        // New maps are filled and assigned only at the end, so the old cache is replaced as a
        // whole; after an error, the new maps hold only the rows read before the error.
        Map<Long, Region> all = new LinkedHashMap<>();
        Map<Long, List<Region>> byParent = new HashMap<>();
        loadFailed = false;
        try {
            SQLiteDatabase db = SeedDataDbHelper.getInstance().getWritableDatabase();
            if (isEmpty(db)) {
                seed(db, AppContext.getContext());
            }
            Cursor cursor = db.rawQuery(
                    "SELECT id, name, parent_id, level, lat, lng, status FROM region ORDER BY level, id", null);
            try {
                while (cursor.moveToNext()) {
                    Region region = new Region(cursor.getLong(0), cursor.getString(1), cursor.getLong(2),
                            cursor.getInt(3), cursor.getLong(4), cursor.getLong(5), cursor.getInt(6));
                    all.put(region.getId(), region);
                    // getProvinces depends on provinces being stored here under the parent id
                    // COUNTRY_ID.
                    List<Region> list = byParent.get(region.getParent());
                    if (list == null) {
                        list = new ArrayList<>();
                        byParent.put(region.getParent(), list);
                    }
                    list.add(region);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            // Any error, including a failed seed, is reported and marks the load as failed instead
            // of reaching the caller.
            loadFailed = true;
            CrashReporter.report(e);
        }
        regions = all;
        children = byParent;
    }

    private static boolean isEmpty(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM region", null);
        try {
            // A missing result row and a count of 0 are both treated as an empty table.
            return !cursor.moveToFirst() || cursor.getLong(0) == 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 用 assets 中的区域数据填充空表
     */
    private static void seed(SQLiteDatabase db, Context context) throws Exception {
        // The whole asset is read into memory, with lines joined by newlines, before it is parsed
        // as one JSON array.
        StringBuilder text = new StringBuilder();
        InputStream input = context.getAssets().open(SEED_ASSET);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } finally {
            input.close();
        }
        JSONArray rows = new JSONArray(text.toString());
        // All rows share one transaction: a bad row, such as one missing its name, throws and
        // skips setTransactionSuccessful, so endTransaction rolls back every insert, the table
        // stays empty, and the next load seeds it again.
        db.beginTransaction();
        try {
            for (int i = 0; i < rows.length(); i++) {
                JSONArray row = rows.getJSONArray(i);
                // INSERT OR REPLACE keeps only the last row for a repeated id; seeded rows always
                // get status 0, and a missing lat or lng becomes 0.
                db.execSQL("INSERT OR REPLACE INTO region (id,name,parent_id,level,lat,lng,status) VALUES (?, ?, ?, ?, ?, ?, 0)",
                        new Object[]{row.getLong(0), row.getString(1), row.getLong(2), row.getInt(3),
                                row.optLong(4, 0), row.optLong(5, 0)});
            }
            db.setTransactionSuccessful();
            RegionTracker.trackCopyOriginDbResult(true);
        } catch (Exception e) {
            RegionTracker.trackCopyOriginDbResult(false);
            // Rethrown so that load marks the load as failed.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    // ---------------------------------------------------------------- 单个区域

    public static Region getRegion(long id) {
        // Null for an unknown id; the lookup may reload the cache first.
        return INSTANCE.regions().get(id);
    }

    public static boolean hasRegion(long id) {
        return getRegion(id) != null;
    }

    public static boolean isValidRegion(long id) {
        return hasRegion(id);
    }

    /**
     * 全国
     */
    public static Region getCountry() {
        return getRegion(COUNTRY_ID);
    }

    public static Region getNationwide() {
        return getCountry();
    }

    public static Region getRoot() {
        return getCountry();
    }

    /**
     * 默认城市：第一个省的第一个城市
     */
    public static Region getDefaultRegion() {
        // Walks the provinces in stored order and returns the first city of the first province
        // that has one; with no cities at all it falls back to the country row, which is null if
        // the database has none.
        List<Region> provinces = getProvinces(false);
        for (Region province : provinces) {
            List<Region> cities = getCities(province.getId());
            if (!cities.isEmpty()) {
                return cities.get(0);
            }
        }
        return getCountry();
    }

    /**
     * 按名称找城市级区域，名称可省略 "市" 等后缀，如 "南京" 与 "南京市"
     */
    public static Region findRegionByCityName(String cityName) {
        return findByName(cityName, Region.LEVEL_CITY);
    }

    /**
     * 按名称找区域，同名时优先城市，其次省、区县
     */
    public static Region getRegionByName(String name) {
        Region region = findByName(name, Region.LEVEL_CITY);
        if (region == null) {
            region = findByName(name, Region.LEVEL_PROVINCE);
        }
        if (region == null) {
            region = findByName(name, Region.LEVEL_COUNTY);
        }
        return region;
    }

    private static Region findByName(String name, int level) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // An exact name at the requested level wins at once; otherwise the result is the first
        // region, in stored order, whose shortened name equals the shortened input.
        Region shortMatch = null;
        String shortName = shorten(name);
        for (Region region : INSTANCE.regions().values()) {
            if (region.getLevel() != level) {
                continue;
            }
            if (name.equals(region.getName())) {
                return region;
            }
            if (shortMatch == null && shortName.equals(shorten(region.getName()))) {
                shortMatch = region;
            }
        }
        return shortMatch;
    }

    // ---------------------------------------------------------------- 层级判断

    private static int levelOf(long id) {
        Region region = getRegion(id);
        // -1 for an id that has no region.
        return region == null ? -1 : region.getLevel();
    }

    public static boolean isCountryLevel(long id) {
        return levelOf(id) == Region.LEVEL_COUNTRY;
    }

    public static boolean isProvince(long id) {
        return levelOf(id) == Region.LEVEL_PROVINCE;
    }

    public static boolean isProvinceLevel(long id) {
        return isProvince(id);
    }

    public static boolean isCity(long id) {
        return levelOf(id) == Region.LEVEL_CITY;
    }

    public static boolean isCityLevel(long id) {
        return isCity(id);
    }

    public static boolean isCounty(long id) {
        return levelOf(id) == Region.LEVEL_COUNTY;
    }

    public static boolean isArea(long id) {
        return isCounty(id);
    }

    public static boolean isDistrict(long id) {
        return isCounty(id);
    }

    /**
     * 最末一级（区县）
     */
    public static boolean isLastLevel(long id) {
        return isCounty(id);
    }

    /**
     * 全国或省
     */
    public static boolean isTopLevel(long id) {
        int level = levelOf(id);
        return level == Region.LEVEL_COUNTRY || level == Region.LEVEL_PROVINCE;
    }

    public static boolean hasChildren(long id) {
        // Builds a copy of the child list only to test whether it is empty.
        return !getChildren(id).isEmpty();
    }

    // ---------------------------------------------------------------- 下级区域

    /**
     * @return 直接下级，没有时为空列表
     */
    public static List<Region> getChildren(long id) {
        List<Region> list = INSTANCE.children().get(id);
        // Returns a copy, so callers such as getProvinces can add to the list without changing the
        // cache.
        return list == null ? new ArrayList<Region>() : new ArrayList<>(list);
    }

    /**
     * @param withCountry 为 true 时列表第一项为全国
     */
    public static List<Region> getProvinces(boolean withCountry) {
        List<Region> provinces = getChildren(COUNTRY_ID);
        if (withCountry) {
            Region country = getCountry();
            if (country != null) {
                // The country is added only to this copy, and only when the database has a row for
                // it.
                provinces.add(0, country);
            }
        }
        return provinces;
    }

    public static List<Region> getProvinces(long countryId) {
        return getChildren(countryId);
    }

    public static List<Region> getTopLevelRegions() {
        return getProvinces(false);
    }

    public static List<Region> getCities(long provinceId) {
        return getChildren(provinceId);
    }

    public static List<Region> getSecondLevelRegions(long provinceId) {
        return getCities(provinceId);
    }

    public static List<Region> getCounties(long cityId) {
        return getChildren(cityId);
    }

    public static List<Region> getAreas(long cityId) {
        return getCounties(cityId);
    }

    public static List<Region> getDistricts(long cityId) {
        return getCounties(cityId);
    }

    public static List<Region> getThirdLevelRegions(long cityId) {
        return getCounties(cityId);
    }

    // ---------------------------------------------------------------- 上级区域

    /**
     * @return 指定层级的上级（或自身）区域，没有时为 null
     */
    private static Region ancestorAt(long id, int level) {
        Region region = getRegion(id);
        // Climbs through parent ids while the level number is greater than the target; for
        // example, county 110101 climbs to city 1101 for LEVEL_CITY. If the climb ends at a
        // different level or reaches a missing parent, the result is null.
        while (region != null && region.getLevel() > level) {
            region = getRegion(region.getParent());
        }
        return region != null && region.getLevel() == level ? region : null;
    }

    /**
     * @return 所在省的 id，全国或未知区域为 -1
     */
    public static long getProvinceId(long id) {
        Region province = ancestorAt(id, Region.LEVEL_PROVINCE);
        return province == null ? -1 : province.getId();
    }

    /**
     * @return 所在城市的 id，省、全国或未知区域为 -1
     */
    public static long getCityId(long id) {
        Region city = ancestorAt(id, Region.LEVEL_CITY);
        return city == null ? -1 : city.getId();
    }

    public static String getProvinceName(long id) {
        Region province = ancestorAt(id, Region.LEVEL_PROVINCE);
        // An empty string, not null, when there is no province above the id.
        return province == null ? "" : province.getName();
    }

    public static String getCityName(long id) {
        Region city = ancestorAt(id, Region.LEVEL_CITY);
        return city == null ? "" : city.getName();
    }

    // ---------------------------------------------------------------- 名称

    /**
     * @return 区域名称，未知区域为空串
     */
    public static String getRegionName(long id) {
        Region region = getRegion(id);
        return region == null ? "" : region.getName();
    }

    public static String getName(long id) {
        return getRegionName(id);
    }

    /**
     * 去掉 "省"、"市"、"自治区" 等后缀的名称，如 "广西壮族自治区" 为 "广西"
     */
    public static String getShortName(long id) {
        return shorten(getRegionName(id));
    }

    /**
     * 从省到该区域的完整名称，如 "江苏省南京市玄武区"；与上级同名的一级（直辖市）只写一次
     */
    public static String getFullName(long id) {
        List<String> names = new ArrayList<>();
        Region region = getRegion(id);
        // Collects names from the region up to, but not including, the country level, inserting
        // each at the front so the list runs from the top down.
        while (region != null && region.getLevel() > Region.LEVEL_COUNTRY) {
            names.add(0, region.getName());
            region = getRegion(region.getParent());
        }
        StringBuilder builder = new StringBuilder();
        String last = null;
        for (String name : names) {
            // Only a name equal to the one just before it is skipped; for example, 北京市, 北京市, 东城区
            // give 北京市东城区.
            if (!name.equals(last)) {
                builder.append(name);
            }
            last = name;
        }
        return builder.toString();
    }

    public static String getRegionFullName(long id) {
        return getFullName(id);
    }

    /**
     * @param ids 逗号分隔的区域 id
     * @return 以逗号分隔的名称，跳过未知区域
     */
    public static String getRegionNames(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Each part is trimmed; parts that are not numbers and ids with no name are skipped, so
        // "11, x, 999" gives only the name of 11 when 999 is unknown.
        for (String part : ids.split(",")) {
            String name;
            try {
                name = getRegionName(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                continue;
            }
            if (!TextUtils.isEmpty(name)) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(name);
            }
        }
        return builder.toString();
    }

    /**
     * Checked in order, and the first match wins: longer suffixes come before their own endings,
     * so "新疆维吾尔自治区" becomes "新疆" instead of "新疆维吾尔". At most one suffix is removed.
     */
    private static final String[] SUFFIXES = {
            "维吾尔自治区", "壮族自治区", "回族自治区", "特别行政区", "自治区", "自治州", "地区", "省", "市", "盟"
    };

    private static String shorten(String name) {
        if (name == null) {
            return "";
        }
        for (String suffix : SUFFIXES) {
            // A name that is only the suffix itself, such as "市", is kept whole instead of
            // becoming empty.
            if (name.length() > suffix.length() && name.endsWith(suffix)) {
                return name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }
}
