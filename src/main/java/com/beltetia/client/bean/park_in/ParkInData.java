package com.beltetia.client.bean.park_in;

import java.io.Serializable;
import java.util.List;

/**
 * A logistics park as collected (entered) by staff: name, address, contacts, the opened account
 * and its pictures. images holds the three picture slots as the server returns them; it is not
 * serializable, so it is cleared before the park goes into an intent.
 */
public class ParkInData implements Serializable {
    public long id;
    public String name;
    public String address;
    public long provinceId;
    public long cityId;
    public long countyId;
    public double lat;
    public double lng;
    public String contactName;
    public String contactPhone;
    public String contactMobile;
    public String description;
    public String businessType;
    public int symbiosis;
    public String loginUserName;
    public String openUserName;
    public String openUserPhone;
    public String openEmail;
    public String openUserIdcard;
    public List<String> imagesList;
    public ImagesBean images;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public long getCountyId() {
        return countyId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getDescription() {
        return description;
    }

    public String getBusinessType() {
        return businessType;
    }

    public int getSymbiosis() {
        return symbiosis;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public String getOpenUserName() {
        return openUserName;
    }

    public String getOpenUserPhone() {
        return openUserPhone;
    }

    public String getOpenEmail() {
        return openEmail;
    }

    public String getOpenUserIdcard() {
        return openUserIdcard;
    }

    public List<String> getImagesList() {
        return imagesList;
    }

    public ImagesBean getImages() {
        return images;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    /**
     * The three picture slots of a park; each holds a url or null.
     */
    public static class ImagesBean {
        public String value1;
        public String value2;
        public String value3;

        public String getValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }

        public String getValue3() {
            return value3;
        }
    }
}
