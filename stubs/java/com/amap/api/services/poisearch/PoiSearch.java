// Stand-in for AMap's remote geo services (com.amap.api.services.poisearch.PoiSearch): the places
// are those the platform geocoder finds for the keyword in the city, cut into pages.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSupport;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ServiceSupport.background(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                if (query == null || query.keyword == null || query.keyword.trim().length() == 0) {
                    code = ServiceSupport.CODE_INVALID_PARAMS;
                } else {
                    try {
                        int from = query.pageNum * query.pageSize;
                        // The query's type is never read, so places are not narrowed to a category
                        // as AMap's search narrows them.
                        List<Address> found = ServiceSupport.fromName(context, query.keyword, query.city, from + query.pageSize);
                        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
                        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
                            Address address = found.get(i);
                            LatLonPoint point = ServiceSupport.point(address);
                            if (point == null) {
                                continue;
                            }
                            String title = address.getFeatureName() != null ? address.getFeatureName() : query.keyword;
                            page.add(new PoiItem(title, point, ServiceSupport.format(address, point),
                                    address.getAdminArea(), address.getLocality()));
                        }
                        result = new PoiResult(query, page);
                        code = ServiceSupport.CODE_SUCCESS;
                    } catch (Exception e) {
                        code = ServiceSupport.CODE_SERVICE_ERROR;
                    }
                }
                final PoiResult answer = result;
                final int rCode = code;
                ServiceSupport.main(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(answer, rCode);
                        }
                    }
                });
            }
        });
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize > 0 ? pageSize : 20;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
