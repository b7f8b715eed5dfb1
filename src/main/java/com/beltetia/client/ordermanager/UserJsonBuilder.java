/*
 * Converts user beans for drivers, enterprise admins, consignors, parking lot owners and merchant
 * profiles into JSONObjects. Each object shares a core of userType, userId, domainId, mobile and
 * name, and some types add extra keys. The driver, parking lot and merchant builders use
 * Domain.WLQQ's code for domainId, while the admin and consignor beans supply their own.
 * buildOperatorInfoJson produces a default operator record as a JSON string.
 */
package com.beltetia.client.ordermanager;

import android.text.TextUtils;

import com.solnorix.model.JsonParser;
import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.bean.consignor_services.ConsignorBean;
import com.beltetia.client.bean.parkinglot.ParkingLotOwner;
import com.beltetia.client.bean.uc_new_driver.NewDriverInfo;
import com.beltetia.client.bean.uc_new_driver.VehicleInfo;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.enterprise.bean.CompanyAdminBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserJsonBuilder {

    /**
     * driverInfo must be non-null because its fields are read without a check. A JSONException is
     * printed and swallowed, so the caller gets whatever keys were put before the failure instead
     * of an exception.
     */
    public static JSONObject newDriverToJson(NewDriverInfo driverInfo) {
        JSONObject userJson = new JSONObject();
        try {
            userJson.put("userType", CustomerInfo.USER_TYPE_DRIVER);
            userJson.put("userId", driverInfo.id);
            userJson.put("domainId", Domain.WLQQ.getCode());
            // Falls back to unitMobile when getMobile() returns null or an empty string.
            userJson.put("mobile", TextUtils.isEmpty(driverInfo.getMobile()) ? driverInfo.unitMobile : driverInfo.mobile);
            // An empty or null realname makes unitMobile the displayed name.
            userJson.put("name", TextUtils.isEmpty(driverInfo.realname) ? driverInfo.unitMobile : driverInfo.realname);
            userJson.put("headUrl", driverInfo.figureUrl);
            userJson.put("icNo", driverInfo.icNo);
            // Vehicle keys are left out entirely when the driver has no vehicle, rather than
            // written as null.
            VehicleInfo vehicleInfo = driverInfo.getVehicle();
            if (vehicleInfo != null) {
                userJson.put("vehicleNumber", vehicleInfo.plateNumber);
                userJson.put("vehiclePlateType", vehicleInfo.plateNumberType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userJson;
    }

    /**
     * 企业
     */
    public static JSONObject companyAdminToJson(CompanyAdminBean companyAdminBean) {
        // companyAdminBean must be non-null. Its own domainId is copied, unlike the driver
        // builder, which uses Domain.WLQQ.
        JSONObject adminJson = new JSONObject();
        try {
            adminJson.put("userType", CustomerInfo.USER_TYPE_ENTERPRISE);
            adminJson.put("userId", companyAdminBean.userId);
            adminJson.put("domainId", companyAdminBean.domainId);
            adminJson.put("mobile", companyAdminBean.mobile);
            CompanyAdminBean.CompanyEntity company = companyAdminBean.company;
            // Uses the company's full name when a company is attached, and otherwise the admin's
            // username.
            adminJson.put("name", company != null ? company.fullName : companyAdminBean.username);
            if(company != null) {
                // A null or empty email or legal person is written as "", so both keys are present
                // whenever a company is attached.
                adminJson.put("companyEmail", TextUtils.isEmpty(company.email) ? "" : company.email);
                adminJson.put("contacts", TextUtils.isEmpty(company.legalPerson) ? "" : company.legalPerson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adminJson;
    }

    /**
     * 货主
     */
    public static JSONObject consignorToJson(ConsignorBean consignorBean) {
        JSONObject json = new JSONObject();
        try {
            json.put("userType", CustomerInfo.USER_TYPE_CONSIGNOR);
            json.put("userId", consignorBean.userId);
            json.put("domainId", consignorBean.domainId);
            json.put("mobile", consignorBean.mobile);
            json.put("name", consignorBean.realname);
            json.put("icNo", consignorBean.icNo);
            // headUrl is written only for a non-empty picture URL, so the key may be absent.
            if (!TextUtils.isEmpty(consignorBean.headPicUrl)) {
                json.put("headUrl", consignorBean.headPicUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 停车场
     */
    public static JSONObject parkingLotOwnerToJson(ParkingLotOwner parkingLotOwner) {
        JSONObject json = new JSONObject();
        try {
            json.put("userType", CustomerInfo.USER_TYPE_PARKINGLOT);
            json.put("userId", parkingLotOwner.userId);
            json.put("domainId", Domain.WLQQ.getCode());
            json.put("mobile", parkingLotOwner.mobile);
            // The company name wins, and the contact person is used only when companyName is null
            // or empty.
            json.put("name", TextUtils.isEmpty(parkingLotOwner.companyName) ? parkingLotOwner.contactPerson : parkingLotOwner.companyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject userProfileToJson(UserProfile userProfile) {
        JSONObject json = new JSONObject();
        try{
            json.put("userType", CustomerInfo.USER_TYPE_MERCHANT);
            json.put("userId", userProfile.getUid());
            json.put("domainId", Domain.WLQQ.getCode());
            json.put("mobile", userProfile.getMobile());
            // Falls back to getCn() when getmRealName() is null or empty.
            json.put("name", TextUtils.isEmpty(userProfile.getmRealName()) ? userProfile.getCn() : userProfile.getmRealName());
        }catch(JSONException e){
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Explicitly sets ADMIN_EMPLOY, which is also the field default, so the resulting JSON always
     * carries operator type 0.
     */
    public static String buildOperatorInfoJson(){
        OperatorInfo operatorInfo = new OperatorInfo();
        operatorInfo.operatorType = OperatorInfo.ADMIN_EMPLOY;
        return JsonParser.getInstance().toJson(operatorInfo);
    }
}
