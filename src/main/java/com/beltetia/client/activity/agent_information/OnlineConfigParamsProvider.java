/*
 * Assembles the vehicle length, vehicle type, freight type, weight unit and price unit lists. The
 * constructor first reads a bundled JSON asset as a fallback, then reads five online config keys
 * and parses each as a JSON array of CommonType. Each list comes from online config when that
 * value is present and parses, and from the asset otherwise; the four other categories are left
 * null. The getters hand out copies, so callers may edit them without touching the stored lists,
 * and return an empty list where nothing was loaded.
 */
package com.beltetia.client.activity.agent_information;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.IoCloser;
import com.solnorix.utils.io.thirdparty.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineConfigParamsProvider {

    /**
     * Set once by loadParams during construction; the getters assume it is non-null.
     */
    private VehicleSearchParams params;

    public OnlineConfigParamsProvider() {
        loadParams();
    }

    private void loadParams() {
        VehicleSearchParams fallbackParams = null;

        // fallbackParams was just set to null, so the asset is read on every construction.
        if (null == fallbackParams) {
            InputStream input = null;
            try {
                // Reads the asset as UTF-8; an IOException is printed and leaves fallbackParams
                // null, and the stream is closed in finally whether or not it opened.
                input = AppContext.getContext().getAssets().open("vehicle_search_params.json");
                String text = StreamUtils.readString(input, "utf-8");
                fallbackParams = parseParams(text);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoCloser.closeQuietly(input);
            }
        }

        // Each key is read independently, so a missing value affects only its own list.
        String lengthsStr = AppOnlineConfig.getInstance().getString("vehicleLengths");
        String typesStr = AppOnlineConfig.getInstance().getString("vehicleTypes");
        String freightTypesStr = AppOnlineConfig.getInstance().getString("freightTypes");
        String weightUnitTypesStr = AppOnlineConfig.getInstance().getString("weightUnitTypes");
        String priceUnitTypesStr = AppOnlineConfig.getInstance().getString("priceUnitTypes");

        List<CommonType> vehicleLengths = null;
        try {
            // An empty or absent string yields null, and a malformed one throws, is ignored and
            // also leaves null; for example [{"name":"A","id":1}] gives one CommonType named A
            // with id 1.
            vehicleLengths = TextUtils.isEmpty(lengthsStr) ? null : new Gson().fromJson(lengthsStr, new TypeToken<List<CommonType>>() {
            }.getType());
        } catch (Exception ignored) {
        }

        List<CommonType> vehicleTypes = null;
        try {
            vehicleTypes = TextUtils.isEmpty(typesStr) ? null : new Gson().fromJson(typesStr, new TypeToken<List<CommonType>>() {
            }.getType());
        } catch (Exception ignored) {
        }

        List<CommonType> freightTypes = null;
        try {
            freightTypes = TextUtils.isEmpty(freightTypesStr) ? null : new Gson().fromJson(freightTypesStr, new TypeToken<List<CommonType>>() {
            }.getType());
        } catch (Exception ignored) {
        }

        List<CommonType> weightUnitTypes = null;
        try {
            weightUnitTypes = TextUtils.isEmpty(weightUnitTypesStr) ? null : new Gson().fromJson(weightUnitTypesStr, new TypeToken<List<CommonType>>() {
            }.getType());
        } catch (Exception ignored) {
        }

        List<CommonType> priceUnitTypes = null;
        try {
            priceUnitTypes = TextUtils.isEmpty(priceUnitTypesStr) ? null : new Gson().fromJson(priceUnitTypesStr, new TypeToken<List<CommonType>>() {
            }.getType());
        } catch (Exception ignored) {
        }

        // params is still null on the only call, from the constructor, so this branch always
        // builds it.
        if (null == params) {
            if (null != fallbackParams) {
                // Falls back list by list: if online config supplies lengths but its types string
                // is malformed, lengths come from online config and types from the asset.
                if (null == vehicleLengths) {
                    vehicleLengths = fallbackParams.vehicleLengths;
                }
                if (null == vehicleTypes) {
                    vehicleTypes = fallbackParams.vehicleTypes;
                }
                if (null == freightTypes) {
                    freightTypes = fallbackParams.freightTypes;
                }
                if (null == weightUnitTypes) {
                    weightUnitTypes = fallbackParams.weightUnitTypes;
                }
                if (null == priceUnitTypes) {
                    priceUnitTypes = fallbackParams.priceUnitTypes;
                }
            }
            // Box structure, trailer axle, repeat count and repeat interval lists are passed as
            // null, and no getter here exposes them.
            params = new VehicleSearchParams(vehicleLengths, vehicleTypes, freightTypes, null, null, weightUnitTypes, priceUnitTypes, null, null);
        }

    }

    /**
     * Returns null for empty text or when Gson throws anything while parsing, so a bad asset only
     * removes the fallback.
     */
    private static VehicleSearchParams parseParams(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                Gson g = new Gson();
                return g.fromJson(text, VehicleSearchParams.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns a new ArrayList on each call, empty when the stored list is null, so edits by the
     * caller never reach params.
     */
    public List<CommonType> getVehicleLengths() {
        return params.vehicleLengths == null ? new ArrayList<CommonType>() : new ArrayList<CommonType>(params.vehicleLengths);
    }

    public List<CommonType> getVehicleTypes() {
        return params.vehicleTypes == null ? new ArrayList<CommonType>() : new ArrayList<CommonType>(params.vehicleTypes);
    }

    public List<CommonType> getFreightTypes() {
        return params.freightTypes == null ? new ArrayList<CommonType>() : new ArrayList<CommonType>(params.freightTypes);
    }

    public List<CommonType> getWeightUnitTypes() {
        return params.weightUnitTypes == null ? new ArrayList<CommonType>() : new ArrayList<CommonType>(params.weightUnitTypes);
    }

    public List<CommonType> getPriceUnitTypes() {
        return params.priceUnitTypes == null ? new ArrayList<CommonType>() : new ArrayList<CommonType>(params.priceUnitTypes);
    }

    /**
     * Maps each CommonType to its name in list order; null or empty input gives a zero-length
     * array.
     */
    public static String[] toNameArray(List<OnlineConfigParamsProvider.CommonType> list) {
        String[] result;
        if (null == list || list.isEmpty()) {
            result = new String[0];
        } else {
            result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = list.get(i).name;
            }
        }
        return result;
    }

    /**
     * Gson fills these fields from the asset's JSON by field name, so a key absent from the file
     * leaves that list null.
     */
    public static class VehicleSearchParams implements Serializable {

        public final List<CommonType> vehicleLengths;
        public final List<CommonType> vehicleTypes;
        public final List<CommonType> freightTypes;
        public final List<CommonType> boxStructureTypes;
        public final List<CommonType> trailerAxleTypes;
        public final List<CommonType> weightUnitTypes;
        public final List<CommonType> priceUnitTypes;
        public final List<CommonType> repeatCountTypes;
        public final List<CommonType> repeatIntervalTypes;

        public VehicleSearchParams(
                List<CommonType> vehicleLengths,
                List<CommonType> vehicleTypes,
                List<CommonType> freightTypes,
                List<CommonType> boxStructureTypes,
                List<CommonType> trailerAxleTypes,
                List<CommonType> weightUnitTypes,
                List<CommonType> priceUnitTypes,
                List<CommonType> repeatCountTypes,
                List<CommonType> repeatIntervalTypes) {
            this.vehicleLengths = vehicleLengths;
            this.vehicleTypes = vehicleTypes;
            this.freightTypes = freightTypes;
            this.boxStructureTypes = boxStructureTypes;
            this.trailerAxleTypes = trailerAxleTypes;
            this.weightUnitTypes = weightUnitTypes;
            this.priceUnitTypes = priceUnitTypes;
            this.repeatCountTypes = repeatCountTypes;
            this.repeatIntervalTypes = repeatIntervalTypes;
        }
    }

    /**
     * A display name paired with an int id; the type grid shows the name and stores the id in
     * MsgSearchParam.
     */
    public static class CommonType implements Serializable {
        public final String name;
        public final int id;

        public CommonType(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    public static class SelfDefinedInfo implements Serializable {
        public int id;
        public String msgContent;
        public int msgType;
        public int status;
    }

}
