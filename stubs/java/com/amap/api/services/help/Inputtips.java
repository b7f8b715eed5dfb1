// Stand-in for AMap's remote geo services (com.amap.api.services.help.Inputtips): tips are the
// places the platform geocoder finds for the keyword in the city.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSupport;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private final Context context;
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public void requestInputtips(final String keyword, final String city) throws AMapException {
        if (keyword == null || keyword.trim().length() == 0) {
            throw new AMapException("invalid keyword", ServiceSupport.CODE_INVALID_PARAMS);
        }
        ServiceSupport.background(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<Tip>();
                int code;
                try {
                    for (Address address : ServiceSupport.fromName(context, keyword, city, 10)) {
                        LatLonPoint point = ServiceSupport.point(address);
                        String name = address.getFeatureName() != null ? address.getFeatureName()
                                : ServiceSupport.format(address, point);
                        String district = address.getSubLocality() != null ? address.getSubLocality()
                                : address.getLocality();
                        // The adcode slot receives the postal code here, not the administrative
                        // division code AMap gives.
                        tips.add(new Tip(name, district, address.getPostalCode(), point));
                    }
                    code = ServiceSupport.CODE_SUCCESS;
                } catch (Exception e) {
                    code = ServiceSupport.CODE_SERVICE_ERROR;
                }
                final int rCode = code;
                ServiceSupport.main(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetInputtips(tips, rCode);
                        }
                    }
                });
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
