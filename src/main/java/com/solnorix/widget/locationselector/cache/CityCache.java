/*
 * Supplies region data to a location selector as CityBean lists and keeps two persisted history
 * lists. Region data comes from RegionManager. Top-level provinces are loaded once in the
 * constructor and sorted by id, children are fetched on demand and sorted the same way, and
 * searchCities matches the names of province children. Visit history and search history are stored
 * as JSON in separate preference files through saveCities. loadCities reads them back, drops
 * entries whose region is no longer valid, and orders the rest oldest first.
 */
package com.solnorix.widget.locationselector.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.location.CurrentLocation;
import com.solnorix.model.Model;
import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.io.PreferenceUtils;
import com.solnorix.widget.locationselector.bean.CityBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityCache {

    /**
     * Holds top-level provinces only, filled once at construction; getCities returns this same
     * list object, so callers share it.
     */
    private List<CityBean> cities = new ArrayList<CityBean>();
    private Comparator<CityBean> comparator = new CityIdComparator();

    public CityCache() {
        cities.addAll(CityBean.make(RegionManager.getProvinces(false)));
        Collections.sort(cities, comparator);
    }

    public List<CityBean> getCities() {
        return cities;
    }

    public List<CityBean> getChildCities(CityBean city) {
        Collections.sort(queryChildCities(city.id), comparator);
        return queryChildCities(city.id);
    }

    /**
     * Always returns a new list sorted by ascending id, which is empty when the converted child
     * list is null.
     */
    public List<CityBean> queryChildCities(long cityId) {
        List<CityBean> cityList = new ArrayList<CityBean>();
        List<CityBean> result = CityBean.make(RegionManager.getChildren(cityId));
        if (result != null) cityList.addAll(result);
        Collections.sort(cityList, comparator);
        return cityList;
    }

    public CityBean getCurrentCity() {
        Region userSelectedRegion = CurrentLocation.getUserSelectedRegion();
        // Falls back to the default region when the user has chosen nothing or chose a top-level
        // region, so a top-level region picked by the user is never returned.
        return (userSelectedRegion == null || RegionManager.isTopLevel(userSelectedRegion.getId()))
                ? CityBean.make(RegionManager.getDefaultRegion())
                : CityBean.make(userSelectedRegion);
    }

    /**
     * Returns null rather than an empty list when the city has no children, which lets callers
     * tell a leaf region apart.
     */
    public List<CityBean> getChildCitiesIfAvailable(CityBean city) {
        if (hasChildren(city)) {
            return getChildCities(city);
        }
        return null;
    }

    public boolean hasChildren(CityBean city) {
        return RegionManager.hasChildren(city.id);
    }

    /**
     * Wipes the whole search-history preference file, not just its search_history key.
     */
    public void clearNearbySearchHistory() {
        PreferenceUtils.open(AppContext.getContext(), "location_search_history_nearby").clear().commit();
    }

    public void addHistory(CityBean newHistory) {
        if (newHistory != null) {
            // Stamps the entry with the current time, so it sorts as the newest when loaded.
            newHistory.cacheTimestamp = System.currentTimeMillis();
            List<CityBean> history = loadCities("location_history_nearby", "history");

            if (history == null) {
                history = new ArrayList<CityBean>();
            }

            // Matching uses CityBean equality. An existing match is removed, so the entry moves to
            // the end with its new timestamp and the count stays the same. Otherwise, with 6 or
            // more stored, the oldest is dropped first. Example: with 6 stored and a new city, the
            // list is sorted by timestamp, index 0 is removed and the city is added, leaving 6.
            int index = history.indexOf(newHistory);
            if (index != -1) {
                history.remove(index);
            } else if (history.size() >= 6) {

                Collections.sort(history, new Comparator<CityBean>() {
                    public int compare(CityBean city1, CityBean city2) {
                        return city1.cacheTimestamp < city2.cacheTimestamp ? -1
                                : (city1.cacheTimestamp == city2.cacheTimestamp ? 0 : 1);
                    }
                });
                history.remove(0);
            }
            history.add(newHistory);
            saveCities(history, "location_history_nearby", "history");
        }
    }

    public void addSearchHistory(CityBean newHistory) {
        if (newHistory != null) {
            newHistory.cacheTimestamp = System.currentTimeMillis();
            List<CityBean> history = loadCities("location_search_history_nearby", "search_history");

            if (history == null) {
                history = new ArrayList<CityBean>();
            }

            // Skips cities already present, so an existing entry keeps its old timestamp; this
            // method puts no size cap on search history.
            if (!history.contains(newHistory)) {
                history.add(newHistory);
                saveCities(history, "location_search_history_nearby", "search_history");
            }
        }
    }

    /**
     * Each getter reads preferences afresh and returns a new list, oldest first and never null.
     */
    public List<CityBean> getHistory() {
        return loadCities("location_history_nearby", "history");
    }

    public List<CityBean> getSearchHistory() {
        return loadCities("location_search_history_nearby", "search_history");
    }

    /**
     * 保存地区历史记录
     *
     * @param cityList 地区列表
     */
    private synchronized void saveCities(List<CityBean> cityList, String sp, String key) {
        // A null list leaves the stored history untouched.
        if (cityList == null) {
            return;
        }
        String json = Model.getInstance().toJson(cityList);
        PreferenceUtils.open(AppContext.getContext(), sp).putString(key, json).commit();
    }

    /**
     * 获取地区历史记录
     *
     * @param sp  对应sharedPreference文件
     * @param key 对应sharedPreference的key
     * @return 地区表单
     */
    private List<CityBean> loadCities(String sp, String key) {
        List<CityBean> result = new ArrayList<CityBean>();
        // Blank file or key names, and missing or empty JSON, all yield an empty list rather than
        // null.
        if (TextUtils.isEmpty(sp) || TextUtils.isEmpty(key)) {
            return result;
        }
        String json = PreferenceUtils.open(AppContext.getContext(), sp).getString(key, null);

        if (TextUtils.isEmpty(json)) {
            return result;
        }

        List<CityBean> history = (List<CityBean>) Model.getInstance().fromJson(json,
                new TypeToken<List<CityBean>>() {
                }.getType());

        // Keeps an entry only if it is non-null and RegionManager still treats its id as valid, so
        // regions gone from the data drop out without error.
        if (!CollectionUtils.isEmpty(history)) {
            for (CityBean cityBean : history) {
                if (cityBean != null
                        && RegionManager.isValidRegion(cityBean.id)) {
                    result.add(cityBean);
                }
            }
        }

        // Sorts ascending by cacheTimestamp, so index 0 holds the oldest entry.
        Collections.sort(result, new Comparator<CityBean>() {
            public int compare(CityBean city1, CityBean city2) {
                return city1.cacheTimestamp < city2.cacheTimestamp ? -1
                        : (city1.cacheTimestamp == city2.cacheTimestamp ? 0 : 1);
            }
        });

        return result;
    }

    /**
     * Orders by ascending id using the difference cast to int; for ids 3 and 5, 3 - 5 = -2, so 3
     * comes first.
     */
    private class CityIdComparator implements Comparator<CityBean> {
        public int compare(CityBean city1, CityBean city2) {
            return (int) (city1.id - city2.id);
        }
    }

    /**
     * Checks only the direct children of each province, not the provinces themselves, with a
     * case-sensitive substring match, so an empty name matches every child. The HashSet drops
     * duplicates by CityBean equality, and the result is then sorted by ascending id.
     */
    public List<CityBean> searchCities(String cityName) {
        List<Region> hotList = RegionManager.getProvinces(false);
        Set<CityBean> result = new HashSet<CityBean>();
        for (Region province : hotList) {
            List<Region> cityList = RegionManager.getChildren(province.getId());
            for (Region city : cityList) {
                if (city.getName().contains(cityName)) {
                    result.add(CityBean.make(city));
                }
            }
        }

        List<CityBean> cityList = new ArrayList<CityBean>(result);
        Collections.sort(cityList, new Comparator<CityBean>() {
            public int compare(CityBean city1, CityBean city2) {
                return (int) (city1.id - city2.id);
            }
        });
        return cityList;
    }
}
