/*
 * Keeps the local region table in step with the server. When the stored last-check time is older
 * than the interval and the seed database is not busy, a background, silent request carries the
 * local data timestamp. A successful response is applied on BackgroundExecutor: existing ids are
 * looked up first, then rows are updated or inserted in one transaction, and the server timestamp
 * and check time are saved in "region_pref". Check and update outcomes go to RegionTracker.
 */
package com.solnorix.region;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.solnorix.concurrent.BackgroundExecutor;
import com.solnorix.crash.CrashReporter;
import com.solnorix.region.model.RegionUpdateResult;
import com.solnorix.region.model.UpdateRegion;
import com.solnorix.seeddata.SeedDataDbHelper;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RegionUpdater {
    public static void checkUpdate(RegionCallback callback, long interval) {
        // A zero or negative interval disables checking, and the callback is not registered
        // either.
        if (interval > 0) {
            RegionManager.getInstance().setCallback(callback);
            checkUpdateIfDue(interval);
        }
    }

    /**
     * 如果到查询更新的时间，则查询并且更新。
     *
     * @param interval 间隔多久查询一次。
     */
    public static void checkUpdateIfDue(long interval) {
        if (isCheckDue(interval)) {
            RegionManager.getInstance().execute(createUpdateRequest());
        }
    }

    /**
     * The lt parameter is read each time getParams is called, not when the request is built.
     */
    private static RegionRequest createUpdateRequest() {
        RegionRequest request = new RegionRequest<RegionUpdateResult>() {
            @Override
            public String getUrl() {
                return "/region/mobile/query";
            }

            @Override
            public Type getResponseType() {
                return RegionUpdateResult.class;
            }

            @Override
            public String getTag() {
                return "RG";
            }

            @Override
            public HashMap<String, Object> getParams() {
                return new HashMap<String, Object>() {{
                    put("lt", getEffectiveDbTimestamp());
                }};
            }

            @Override
            public void onSuccess(final RegionUpdateResult result) {
                // The check is tracked as successful before the result is applied; applying
                // reports its own outcome separately.
                RegionTracker.trackCheckUpdateResult(true);

                // Database writes run on BackgroundExecutor, so onSuccess returns without waiting
                // for them.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        applyUpdateResult(result);
                    }
                });
            }

            @Override
            public void onFailure() {
                super.onFailure();
                RegionTracker.trackCheckUpdateResult(false);
            }

            @Override
            public boolean isBackground() {
                return true;
            }

            @Override
            public boolean isSilent() {
                return true;
            }
        };
        return request;
    }

    private static void applyUpdateResult(RegionUpdateResult result) {
        // A missing or empty result still counts as a finished check, so the next one waits a full
        // interval; the DB timestamp stays unchanged.
        if (result == null || result.updateRegions == null || result.updateRegions.isEmpty()) {
            setLastCheckTime(System.currentTimeMillis());
            return;
        }

        SQLiteDatabase db = SeedDataDbHelper.getInstance().getWritableDatabase();
        SQLiteDatabase rdb = SeedDataDbHelper.getInstance().getReadableDatabase();

        // 优先查询本地是否存在该记录
        LongSparseArray<Boolean> existArray = new LongSparseArray<>(result.updateRegions.size());
        // If any lookup fails, nothing is written and neither timestamp is stored, so the next due
        // check sends the same lt again.
        try {
            for (UpdateRegion updateRegion : result.updateRegions) {
                // One lookup per updated region; a row count above zero marks the id as existing.
                Cursor cursor = rdb.rawQuery("SELECT id FROM region where id = " + updateRegion.id, new String[]{});
                existArray.put(updateRegion.id, cursor.getCount() > 0);
                cursor.close();
            }
        } catch (Exception e1) {
            CrashReporter.report(e1);
            return;
        }

        // All rows from this result share one transaction, so a failure on any row rolls back
        // every change.
        db.beginTransaction();
        try {
            for (UpdateRegion model : result.updateRegions) {
                // Update types 1 to 4 all mean insert-or-update; any other value leaves that row
                // untouched.
                switch (model.updateType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // 本地存在则执行更新操作,否则执行添加操作
                        if (existArray.get(model.id) == null ? false : existArray.get(model.id)) {
                            // lat and lng go through parseCoordinate and are bound as text.
                            db.execSQL(
                                    "UPDATE region SET name = ?, parent_id = ?, level = ?, lat = ?, lng = ?, status = ? where id = ?",
                                    new Object[]{model.name, model.parentId, model.level, String.valueOf(parseCoordinate(model.lat)), String.valueOf(parseCoordinate(model.lng)), model.status, model.id});
                        } else {
                            db.execSQL(
                                    "INSERT INTO region (id,name,parent_id,level,lat,lng,status) VALUES (?, ?, ?, ?, ?, ?, ?)",
                                    new Object[]{model.id, model.name, model.parentId, model.level, String.valueOf(parseCoordinate(model.lat)), String.valueOf(parseCoordinate(model.lng)), model.status});
                        }
                        break;
                }

            }
            // Only marks the commit; it takes effect in endTransaction in the finally block.
            db.setTransactionSuccessful();

            // Saved before endTransaction commits; lastUpdateTime becomes the lt of the next
            // request.
            setCurrentDbLastUpdateTimestamp(result.lastUpdateTime);
            setLastCheckTime(System.currentTimeMillis());
            RegionTracker.trackUpdateRegionResult(true);
        } catch (Exception e) {
            // endTransaction then rolls back, and neither timestamp changes, so the next due check
            // re-requests the same range.
            RegionTracker.trackUpdateRegionResult(false);
            CrashReporter.report(e);
        } finally {
            // A failure in endTransaction is reported here instead of propagating to the executor.
            try {
                db.endTransaction();
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        }
    }

    private static long parseCoordinate(String coordinate) {
        // Null, empty or unparsable text yields 0, so one bad coordinate does not fail the batch.
        long coordinateLong = 0;
        try {
            if (!TextUtils.isEmpty(coordinate)) {
                Double parseDouble = Double.valueOf(coordinate);
                // The cast truncates toward zero: "12.5" gives 12500000, "-0.0000005" gives 0.
                coordinateLong = (long) (parseDouble * 1E6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coordinateLong;
    }

    private static boolean isCheckDue(long interval) {
        // Busy postpones the check without touching the stored time, so the next call tries again.
        if (SeedDataDbHelper.getInstance().busy) {
            return false;
        }

        long now = System.currentTimeMillis();
        long lastCheck = getLastCheckTime();

        // With no stored time (0) any positive interval is due; abs also makes a future last-check
        // time count, e.g. now 1000, last 5000, interval 2000 gives 4000 > 2000.
        return Math.abs(now - lastCheck) > interval;
    }

    /**
     * 获取最后一次查询更新的时间
     */
    public static long getLastCheckTime() {
        // Milliseconds from System.currentTimeMillis, or 0 if never set.
        return PreferenceUtils.open(AppContext.getContext(), "region_pref").getLong("last_check_update_time", 0L);
    }

    /**
     * 设置最后一次查询更新的时间
     */
    public static void setLastCheckTime(long time) {
        PreferenceUtils.open(AppContext.getContext(), "region_pref").putLong("last_check_update_time", time).apply();
    }

    /**
     * 获取默认的DB 更新的时间.
     */
    public static long getEffectiveDbTimestamp() {
        long currentDbLastUpdateTimestamp = getCurrentDbLastUpdateTimestamp();
        // Zero or negative means no update has been recorded yet, so a fixed fallback is sent as
        // lt.
        if (currentDbLastUpdateTimestamp <= 0) {
            return 1519833600;
        }
        return currentDbLastUpdateTimestamp;
    }

    /**
     * 获取本地DB最后一次更新的时间
     */
    public static long getCurrentDbLastUpdateTimestamp() {
        return PreferenceUtils.open(AppContext.getContext(), "region_pref").getLong("current_db_last_update_timestamp", 0L);
    }

    /**
     * 设置本地DB最后一次更新的时间
     */
    public static void setCurrentDbLastUpdateTimestamp(long time) {
        PreferenceUtils.open(AppContext.getContext(), "region_pref").putLong("current_db_last_update_timestamp", time).apply();
    }

}
