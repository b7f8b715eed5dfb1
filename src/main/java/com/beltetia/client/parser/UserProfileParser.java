/*
 * Fills a UserProfile from one JSON object, mostly by copying keys one to one with opt getters, so
 * missing keys become 0, "" or false. A few fields get extra handling. The plate value prefers vn
 * over pln, and the register date is parsed and drives a derived upload path. Numeric dimension
 * strings become floats, and the sps array is parsed into SpecialLine objects via ListParser. Some
 * fields are set only when their key is non-empty or present. Date and number format errors are
 * logged and skipped rather than thrown.
 */
package com.beltetia.client.parser;

import android.text.TextUtils;

import com.solnorix.model.json.JsonParser;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.bean.UserProfile;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileParser implements JsonParser{

    private static UserProfileParser instance=new UserProfileParser();

    public UserProfileParser() {
    }

    public static UserProfileParser getInstance() {
        return instance;
    }

    @Override
    public UserProfile parse(String json) throws JSONException {
        // Unlike the other parsers here there is no empty-input check, so an empty string reaches
        // the JSONObject constructor, which throws JSONException.
        JSONObject jsonObject = new JSONObject(json);
        UserProfile profile = new UserProfile();
        String vn = jsonObject.optString("vn");
        // A non-empty vn takes precedence; otherwise pln is used, or "" if both are absent. This
        // must run before the rd block, which reads getPln().
        if (!TextUtils.isEmpty(vn)) {
            profile.setPln(vn);
        } else {
            profile.setPln(jsonObject.optString("pln"));
        }
        String rd = jsonObject.optString("rd");
        if (!TextUtils.isEmpty(rd)) {
            try {
                // If rd fails to parse as yyyy-MM-dd, the catch below skips both the register date
                // and uaf, so uaf stays unset.
                profile.setRegisterDate(DateUtils.parse(rd, "yyyy-MM-dd"));
                if(TextUtils.isEmpty(jsonObject.optString("uaf"))){
                    // With no uaf in the JSON, one is built from the register date and the plate
                    // value in the form /uploaded/<yyyy-MM>/<dd>/<plate>.
                    profile.setUaf(buildUploadPath(profile.getPln(), DateUtils.parse(rd, "yyyy-MM-dd")));
                }else{
                    profile.setUaf(jsonObject.optString("uaf"));
                }
            } catch (ParseException e) {
                LogUtil.log("UserProfileParser", e.toString());
            }
        }
        profile.setPid(jsonObject.optLong("pid"));
        profile.setCid(jsonObject.optLong("cid"));
        profile.setCtid(jsonObject.optLong("cntid"));
        profile.setRid(jsonObject.optLong("cntid"));
        profile.setNum(jsonObject.optString("num"));
        profile.setCode(jsonObject.optString("code"));
        profile.setAddr(jsonObject.optString("addr"));
        profile.setAmount(jsonObject.optInt("amt"));
        // The t kept here is reused later as the fallback for optString("ut", t), so a present ut
        // overrides whatever this sets.
        String t = jsonObject.optString("t");
        if (!TextUtils.isEmpty(t)) {
            profile.setT(t);
        }
        String auth = jsonObject.optString("cert");
        if (!TextUtils.isEmpty(auth)) {
            // valueOf needs cert to match an AuthEnticateType constant name exactly, otherwise it
            // throws IllegalArgumentException, which is not caught here. name() then stores that
            // same text.
            profile.setAuthenticateType(UserProfile.AuthEnticateType.valueOf(auth).name());
        }
        profile.setCn(jsonObject.optString("cp"));
        profile.setAlias(jsonObject.optString("alias"));
        profile.setM1(jsonObject.optString("m"));
        profile.setM2(jsonObject.optString("m1"));
        profile.setM3(jsonObject.optString("m2"));
        profile.setM4(jsonObject.optString("m3"));
        profile.setTel(jsonObject.optString("tel"));
        profile.setPwd(jsonObject.optString("pwd"));
        profile.setRn(jsonObject.optString("icname"));
        profile.setComment(jsonObject.optString("comment"));
        profile.setTel1(jsonObject.optString("tel1"));
        profile.setAdmin(jsonObject.optBoolean("adm"));
        profile.setIcn(jsonObject.optString("icnum"));
        profile.setProductId(jsonObject.optInt("productId"));
        profile.setVb(jsonObject.optLong("vb"));
        profile.setVl(jsonObject.optInt("vl"));
        profile.setVt(jsonObject.optInt("ct"));
        profile.setWn(jsonObject.optInt("wn"));
        profile.setVaf(jsonObject.optString("vaf"));
        profile.setAtta(jsonObject.optInt("atta"));
        profile.setAgency(jsonObject.optString("agency"));
        profile.setVcn(jsonObject.optString("vcn"));
        profile.setRtr(jsonObject.optString("rtr"));
        profile.setVlt(jsonObject.optString("vlt"));
        profile.setQq(jsonObject.optString("qq"));
        profile.setUn(jsonObject.optString("un"));
        profile.setCgid(jsonObject.optLong("cgid"));
        profile.setDoorplate(jsonObject.optString("dpn"));
        profile.setLogisticsPark(jsonObject.optString("tp"));
        profile.setCompanyName(jsonObject.optString("cn"));
        profile.setUid(jsonObject.optLong("id"));
        profile.setDomainId(jsonObject.optString("domainId"));
        // 车辆认证状态及填充相关资料时相关字典ID，Value
        profile.setVbN(jsonObject.optString("vb_n"));
        profile.setVlN(jsonObject.optString("vl_n"));
        profile.setVtN(jsonObject.optString("vt_n"));
        profile.setEbN(jsonObject.optString("eb_n"));
        profile.setIsADVehicleMember(jsonObject.optBoolean("isADVehicleMember"));
        profile.setMobileVerified(jsonObject.optBoolean("mobileVerified"));
        profile.setMobile1Verified(jsonObject.optBoolean("mobile1Verified"));
        profile.setMobile2Verified(jsonObject.optBoolean("mobile2Verified"));
        profile.setMobile3Verified(jsonObject.optBoolean("mobile3Verified"));
        // 用户是否可以当邀请司机
        profile.setIsInvationDriver(jsonObject.optBoolean("isInvitationVehicleMember"));
        // 邀请司机用户邀请司机时传的手机号
        profile.setContact(jsonObject.optString("contact"));
        profile.setWeight(jsonObject.optString("weight"));
        profile.setBs(jsonObject.optString("bs"));
        // amt is read twice: as an int into amount above, and as a string here.
        profile.setAmt(jsonObject.optString("amt"));
        profile.setTat(jsonObject.optString("tat"));
        profile.setDriverFrequentlyRouteStr(jsonObject.optString("driverFrequentlyRouteStr"));
        // All four dimensions share one try, so a bad value stops the rest. With l "4.2" and w
        // "abc", length is set to 4.2 while width, height and load are left unset.
        try {
            String l = jsonObject.optString("l");
            if (!TextUtils.isEmpty(l)) {
                profile.setLength(Float.parseFloat(l));
            }
            String w = jsonObject.optString("w");
            if (!TextUtils.isEmpty(w)) {
                profile.setWidth(Float.parseFloat(w));
            }
            String h = jsonObject.optString("h");
            if (!TextUtils.isEmpty(h)) {
                profile.setHeight(Float.parseFloat(h));
            }
            String load = jsonObject.optString("load");
            if (!TextUtils.isEmpty(load)) {
                profile.setLoad(Float.parseFloat(load));
            }
        } catch (NumberFormatException e) {
            LogUtil.log("UserProfileParser", e.toString());
        }
        String set = jsonObject.optString("set");
        if (!TextUtils.isEmpty(set)) {
            try {
                // An unparsable set date is logged and the field is left unset.
                profile.setSet(DateUtils.parse(set, "yyyy-MM-dd"));
            } catch (ParseException e) {
                LogUtil.log("UserProfileParser", e.toString());
            }
        }
        profile.setEb(jsonObject.optInt("eb"));
        profile.setEp(jsonObject.optInt("ep"));
        //车辆保险卡号
        profile.setVehicleInsuranceCardNumber(jsonObject.optString("vicn"));
        profile.setVoln(jsonObject.optString("voln"));

        // UT
        profile.setT(jsonObject.optString("ut", t));
        profile.setCtp(jsonObject.optString("ctp"));
        profile.setMid(jsonObject.optInt("mid"));
        profile.setKey(jsonObject.optString("key"));

        String sps = jsonObject.optString("sps");
        if (!TextUtils.isEmpty(sps)) {
            // Only a non-empty sps is parsed, with each array element handed to SpecialLineParser;
            // otherwise setSps is not called.
            profile.setSps(ListParser.of(SpecialLineParser.getInstance()).parseList(sps));
        }

        //实名制信息
        profile.setmRealName(jsonObject.optString("realName"));
        profile.setCardNumber(jsonObject.optString("cardNumber"));
        profile.setPadImei(jsonObject.optString("imeiNumber"));
        profile.setPadUser(jsonObject.optBoolean("isPadUser"));
        profile.setCompanyRegisterFund(jsonObject.optLong("crf"));
        // Only the exact string "1" counts as certified; a JSON true is read by optString as
        // "true" and gives false.
        if ("1".equals(jsonObject.optString("realNameCertify"))) {
            profile.setRealNameCertify(true);
        } else {
            profile.setRealNameCertify(false);
        }
        profile.setSource(jsonObject.optInt("source"));

        //ETC注册来源，仅在字段存在时设置
        if (jsonObject.has("from_etc")) {
            // Assigned only when the key exists, so the field keeps its initial value when
            // from_etc is absent.
            profile.from_etc = jsonObject.optBoolean("from_etc");
        }

        profile.setDriverType(jsonObject.optString("driverType"));

        //用户上次登录时间
        profile.setLastLoginDate(jsonObject.optLong("lastLoginDate"));

        return profile;
    }

    /**
     * Builds the fallback uaf path by placing the date, formatted with /yyyy-MM/dd/, between
     * /uploaded and the plate text.
     */
    private String buildUploadPath(String plateNum, Date rd) {
        StringBuilder builder = new StringBuilder();
        builder.append("/uploaded");
        builder.append(DateUtils.format(rd, "/yyyy-MM/dd/"));
        builder.append(plateNum);
        return builder.toString();
    }
}
