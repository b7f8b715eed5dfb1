/*
 * Models one parking lot for editing: screens change it through setters, and Converter.toParams
 * flattens it into a request map for saving. When Gson reads or writes it, feeRuleType goes
 * through FeeRuleTypeOrdinal, so JSON carries the enum's ordinal number, not its name. toParams
 * applies the same ordinal rule by hand, so the JSON form and the request form agree. enable and
 * the three pictures have getters only and are never put into the request map.
 */
package com.beltetia.client.bean.parkinglot;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A parking lot in full, as loaded for editing and sent back by {@link Converter}. The yes/no
 * fields (hasRoom, hasGas, hasMaintenance, hasShuttle, enable) are 1 for yes and 0 for no;
 * lat and lng are kept as text.
 */
public class ParkingLotInfo implements Serializable {
    public long id;
    public long userId;
    public String username;
    public String parkingName;
    public String contacts;
    public String contactPhone;
    public String contactPhone2;
    public int totalBerthCount;
    /**
     * hasRoom is sent as its raw int; unlike hasGas, hasMaintenance and hasShuttle it has no
     * boolean helper, so compare it with 1 directly.
     */
    public int hasRoom;
    /** Travels as the FeeRuleType ordinal, as the lot list (ParkingListInfo) and the fee screens read it. */
    @JsonAdapter(FeeRuleTypeOrdinal.class)
    public FeeRuleType feeRuleType;
    public int feeType;
    public long provinceId;
    public long cityId;
    public long countyId;
    public String desc;
    public String address;
    /**
     * lat and lng are strings and go into the request map unparsed, so whatever text is set is put
     * in as is, null included.
     */
    public String lat;
    public String lng;
    public String suitVehicleType;
    public int hasGas;
    public int hasMaintenance;
    public int hasShuttle;
    /**
     * enable has no setter and toParams leaves it out, so changing it here never reaches the add
     * or modify request.
     */
    public int enable;
    public String pic1;
    public String pic2;
    public String pic3;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactPhone2() {
        return contactPhone2;
    }

    public void setContactPhone2(String contactPhone2) {
        this.contactPhone2 = contactPhone2;
    }

    public int getTotalBerthCount() {
        return totalBerthCount;
    }

    public void setTotalBerthCount(int totalBerthCount) {
        this.totalBerthCount = totalBerthCount;
    }

    public int getHasRoom() {
        return hasRoom;
    }

    public void setHasRoom(int hasRoom) {
        this.hasRoom = hasRoom;
    }

    public FeeRuleType getFeeRuleType() {
        return feeRuleType;
    }

    public void setFeeRuleType(FeeRuleType feeRuleType) {
        this.feeRuleType = feeRuleType;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getCountyId() {
        return countyId;
    }

    public void setCountyId(long countyId) {
        this.countyId = countyId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSuitVehicleType() {
        return suitVehicleType;
    }

    public void setSuitVehicleType(String suitVehicleType) {
        this.suitVehicleType = suitVehicleType;
    }

    public int getHasGas() {
        return hasGas;
    }

    public void setHasGas(int hasGas) {
        this.hasGas = hasGas;
    }

    public int getHasMaintenance() {
        return hasMaintenance;
    }

    public void setHasMaintenance(int hasMaintenance) {
        this.hasMaintenance = hasMaintenance;
    }

    public int getHasShuttle() {
        return hasShuttle;
    }

    public void setHasShuttle(int hasShuttle) {
        this.hasShuttle = hasShuttle;
    }

    public int getEnable() {
        return enable;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    /**
     * The boolean helpers test for exactly 1, so any other value, such as 2 or -1, reads as false.
     */
    public boolean isHasGas() {
        return hasGas == 1;
    }

    public boolean isHasMaintenance() {
        return hasMaintenance == 1;
    }

    public boolean isHasShuttle() {
        return hasShuttle == 1;
    }

    public boolean isEnable() {
        return enable == 1;
    }

    /**
     * Turns a parking lot into the request parameters of the add and modify calls. The id is only
     * sent once the lot has one.
     */
    public static class Converter {

        /**
         * Builds a new HashMap on each call, so the caller owns the result and may add more keys.
         * Primitive fields are autoboxed, and String fields go in as they are, null included,
         * since HashMap accepts null values. Example: a new lot with id 0, feeRuleType null and
         * hasGas 1 gives a map with no "id" or "feeRuleType" key and with hasGas 1.
         */
        public static Map<String, Object> toParams(ParkingLotInfo info) {
            Map<String, Object> params = new HashMap<String, Object>();
            // Only a positive id is sent, so a lot that has no id yet (id 0) produces the map
            // without an id key.
            if (info.id > 0) {
                params.put("id", info.id);
            }
            params.put("userId", info.userId);
            params.put("username", info.username);
            params.put("parkingName", info.parkingName);
            params.put("contacts", info.contacts);
            params.put("contactPhone", info.contactPhone);
            params.put("contactPhone2", info.contactPhone2);
            params.put("totalBerthCount", info.totalBerthCount);
            params.put("hasRoom", info.hasRoom);
            // A null rule leaves the key out rather than putting null. A set rule goes in as its
            // ordinal, so the third constant is sent as 2, the same number FeeRuleTypeOrdinal
            // writes to JSON.
            if (info.feeRuleType != null) {
                params.put("feeRuleType", info.feeRuleType.ordinal());
            }
            params.put("feeType", info.feeType);
            params.put("provinceId", info.provinceId);
            params.put("cityId", info.cityId);
            params.put("countyId", info.countyId);
            params.put("desc", info.desc);
            params.put("address", info.address);
            params.put("lat", info.lat);
            params.put("lng", info.lng);
            params.put("suitVehicleType", info.suitVehicleType);
            params.put("hasGas", info.hasGas);
            params.put("hasMaintenance", info.hasMaintenance);
            params.put("hasShuttle", info.hasShuttle);
            return params;
        }
    }

    /** Reads and writes FeeRuleType as its ordinal; an unknown number reads as no rule. */
    static final class FeeRuleTypeOrdinal extends TypeAdapter<FeeRuleType> {
        /**
         * Writes a JSON null for a null rule, and the ordinal as a number otherwise.
         */
        @Override
        public void write(JsonWriter out, FeeRuleType value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.ordinal());
            }
        }

        @Override
        public FeeRuleType read(JsonReader in) throws IOException {
            // A JSON null must be consumed with nextNull before returning, or the reader would
            // stay on that token and the next read would fail.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // nextInt also accepts a numeric string. It throws NumberFormatException for a
            // non-integer such as 1.5, and IllegalStateException for a token that is neither a
            // number nor a string.
            int i = in.nextInt();
            // The range check turns an out-of-range number into null instead of an
            // ArrayIndexOutOfBoundsException. With three constants, say, 0 to 2 map to a rule,
            // while 3 or -1 read as no rule. The number is the declaration position, so reordering
            // or inserting FeeRuleType constants changes what every stored number means.
            return i >= 0 && i < FeeRuleType.values().length ? FeeRuleType.values()[i] : null;
        }
    }
}
