/*
 * Holds one user's account, contact, vehicle, company and verification data as a serializable bean
 * whose fields are public and also reachable through getters and setters. Most accessors read or
 * write their field directly. The three Date properties are the exception: set, registerDate and
 * companyRegisterTime copy their value on the way in and on the way out. getUn masks the username
 * according to the account type held in t, comparing t with the identifiers of the nested Type
 * enum rather than with its display labels. toString reads fields directly, so it shows the raw
 * username rather than the masked one.
 */
package com.beltetia.client.bean;

import com.beltetia.client.util2.MaskUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable with no custom hooks, so default serialization writes every field,
 * including the File and List members. If the list or one of its SpecialLine elements cannot be
 * serialized, writing the profile fails.
 */
public class UserProfile implements Serializable {

    public String key;
    public String alias;
    /**
     * String fields given "" start out non-null. Those without an initialiser, such as
     * logisticsPark, companyName or code, start as null and print as null in toString.
     */
    public String pln = "";
    /**
     * 登录密码
     */
    public String pwd = "";
    /**
     * Account type, stored as a Type constant identifier. The default "GTSJ" equals
     * Type.GTSJ.name(), so a newly built profile has its username masked as a plate number by
     * getUn until t is changed.
     */
    public String t = "GTSJ";
    public String rn = "";
    public String cn = "";
    public String addr = "";
    public String m1 = "";
    public String m2 = "";
    public String m3 = "";
    public String m4 = "";
    public boolean mobileVerified;
    public boolean mobile1Verified;
    public boolean mobile2Verified;
    public boolean mobile3Verified;
    public String tel = "";
    public String qq = "";
    public String icn = "";
    /**
     * vb holds a number while vb_n holds a String label. setVb and setVbN are independent, and
     * nothing in these accessors keeps the two in step; the same holds for vl/vl_n, vt/vt_n and
     * eb/eb_n.
     */
    public long vb;
    public int vl;
    public int vt;
    public int wn;
    public String vlt = "";
    public int eb;
    public int ep;
    /**
     * Dimensions and load are plain floats defaulting to 0. Their setters store any value,
     * including negative numbers or NaN, without checking.
     */
    public float length;
    public float width;
    public float height;
    public float load;
    public String vcn = "";
    public String agency = "";
    public String vicn = "";
    public long cgid;
    public long uid;

    public long getCgid() {
        return cgid;
    }

    public void setCgid(long cgid) {
        this.cgid = cgid;
    }

    /**
     * The field is public, so assigning it directly keeps the caller's Date instance. Only setSet
     * stores a clone, and only getSet hands out a copy.
     */
    public Date set;


    /**
     * Returns a new Date with the same millisecond value, so a caller that mutates the result does
     * not change the stored value. A null field gives null.
     */
    public Date getSet() {
        return set == null ? null : new Date(set.getTime());
    }

    /**
     * Clones the argument so that later changes to the caller's Date do not reach this profile.
     * Passing null clears the field instead of throwing.
     */
    public void setSet(Date set) {
        if (set == null) {
            this.set = null;
        } else {
            this.set = (Date) set.clone();

        }
    }


    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Attachment File fields hold references only. Their setters store the given File as is, and
     * none of these accessors opens, reads or checks the file on disk.
     */
    public File vicf;
    public File volf;
    public String voln = "";
    public String did = "";
    public String un = "";
    public Date registerDate;
    public String vehicleInsuranceCardNumber = "";
    /**
     * Declared as CharSequence rather than String, so setMobile keeps whatever sequence is passed.
     * If a mutable StringBuilder is passed, later edits to it show through getMobile and toString.
     */
    public CharSequence mobile;
    public String rtr = "";
    /**
     * setSps and getSps store and return the same List reference, so changes made through either
     * side are shared with this profile. The field is null until set.
     */
    public List<SpecialLine> sps;
    public File vlf;
    public File tcf;
    public File fspf;
    public File icf;
    public File dlf;
    public File vpf;
    public File vps;
    public File vpb;
    public File cf;
    public File aiof;
    /**
     * atta defaults to 0. It is written through setAtta, with the matching getAtta declared
     * further down.
     */
    public int atta;
    public String uaf = "";
    public String vaf = "";
    public String num = "";
    public long pid;
    public long cid;
    public String logisticsPark;
    public String doorplate;
    public String companyName;
    public String contact;
    public String authenticateType;
    public int productId;
    public String ctp;
    public int source;
    public String domainId;
    public String ct;
    public boolean isAdmin;
    public int mid;
    public String routeString;
    public String searchType;
    public int amount;
    public String code;
    /**
     * 车品牌
     */
    public String vb_n;
    /**
     * 车长
     */
    public String vl_n;
    /**
     * 车辆类型
     */
    public String vt_n;
    /**
     * 发动机品牌
     */
    public String eb_n;
    public String bs;
    public String tat;
    public String weight;
    public String amt;
    public boolean from_etc = false;
    public boolean padUser = false;
    public String mPadImei;
    public String mCardNumber;
    public String mRealName;
    public boolean isADVehicleMember;
    public boolean isInvitationVehicleMember;
    public String comment;
    public String tel1 = "";
    public String allowConsignorLogin;
    /**
     * 注册日期
     */
    public Date companyRegisterTime;
    /**
     * 注册资金
     */
    public long companyRegisterFund;
    /**
     * 司机常跑路线
     */
    public String driverFrequentlyRouteStr;
    public String driverType;
    /**
     * 上次登录时间
     */
    public long lastLoginDate;

    /**
     * Reads realNameCertify, which is declared just below. Java lets methods use fields declared
     * later in the class, so the declaration order does not matter here.
     */
    public boolean isRealNameCertify() {
        return realNameCertify;
    }

    public void setRealNameCertify(boolean realNameCertify) {
        this.realNameCertify = realNameCertify;
    }

    /**
     * 实名认证状态
     */
    public boolean realNameCertify;

    public String getPadImei() {
        return mPadImei;
    }

    public void setPadImei(String mPadImei) {
        this.mPadImei = mPadImei;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String mCardNumber) {
        this.mCardNumber = mCardNumber;
    }

    public long getCtid() {
        return ctid;
    }

    public void setCtid(long ctid) {
        this.ctid = ctid;
    }

    /**
     * ctid is declared after its accessors, as rid is further down; field order has no effect on
     * them. ctid is printed in toString next to pid, cid and rid.
     */
    public long ctid;

    /**
     * Names two registration sources. The profile's source property is a separate int, and
     * getSource and setSource store and return it without referring to these constants.
     */
    public enum SourceType {
        /**
         * 后台添加
         */
        ADMIN_REGISTER,
        /**
         * 开放平台注册
         */
        OPENREGISTER
    }

    public boolean isPadUser() {
        return padUser;
    }

    public void setPadUser(boolean padUser) {
        this.padUser = padUser;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getAllowConsignorLogin() {
        return allowConsignorLogin;
    }

    public void setAllowConsignorLogin(String allowConsignorLogin) {
        this.allowConsignorLogin = allowConsignorLogin;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public boolean isMobile1Verified() {
        return mobile1Verified;
    }

    public void setMobile1Verified(boolean mobile1Verified) {
        this.mobile1Verified = mobile1Verified;
    }

    public boolean isMobile2Verified() {
        return mobile2Verified;
    }

    public void setMobile2Verified(boolean mobile2Verified) {
        this.mobile2Verified = mobile2Verified;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isMobile3Verified() {
        return mobile3Verified;
    }

    public void setMobile3Verified(boolean mobile3Verified) {
        this.mobile3Verified = mobile3Verified;
    }

    public void setMobile(CharSequence mobile) {
        this.mobile = mobile;
    }

    /**
     * Each constant carries a display label in the public final field name. That field is separate
     * from the inherited name() method, which returns the constant's identifier. For GTSJ,
     * getName() gives the Chinese label while name() gives "GTSJ", and getUn relies on name().
     */
    public enum Type {
        /**
         * 超级管理员
         */
        SUPERUSER("超级管理员"),
        /**
         * 信息部
         */
        XXB("信息部"),
        /**
         * 物流公司
         */
        WLGS("物流公司"),
        /**
         * 零担
         */
        LD("零担"),
        /**
         * 运输公司
         */
        YSGS("运输公司"),
        /**
         * 个体司机(车主)
         */
        GTSJ("个体司机(车主)"),
        /**
         * 企业司机
         */
        QYSJ("企业司机"),
        /**
         * 加盟商
         */
        JMS("加盟商"),
        /**
         * 生产制造企业
         */
        SCQY("生产制造企业"),


        /**
         * 物流园
         */
        WLY("物流园"),
        /**
         * TV
         */
        TV("TV"),
        /**
         * 专线货主
         */
        ZXHZ("专线货主"),
        /**
         * 商家
         */
        SELLER("商家"),
        /**
         * 汽车经销商
         */
        AUTO_SELLER("汽车经销商");

        /**
         * Returns the label passed to the constructor, not the identifier: Type.XXB.getName()
         * yields 信息部, while Type.XXB.name() yields "XXB".
         */
        public String getName() {
            return name;
        }

        public final String name;

        /**
         * Enum constructors are always private. Each constant listed above passes its label here
         * once, when the enum class is initialised.
         */
        private Type(String pName) {
            this.name = pName;
        }
    }

    /**
     * 认证类型
     */
    public enum AuthEnticateType {
        /**
         * 非认证担保用户
         */
        None("非认证担保用户"),
        /**
         * 现场认证用户
         */
        FaceToFace("现场认证用户"),
        /**
         * 其他货运网付费用户
         */
        OtherPayedUser("其他货运网付费用户"),
        /**
         * 缴纳保证金用户
         */
        DepositCreditUser("缴纳保证金用户");

        /**
         * Returns the display label. The profile's authenticateType property is a plain String,
         * and setAuthenticateType stores any value without matching it against these constants.
         */
        public String getcName() {
            return cName;
        }

        public final String cName;
        private AuthEnticateType(String pCName) {
            this.cName = pCName;
        }


    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getRn() {
        return rn;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getM1() {
        return m1;
    }

    public void setM1(String m1) {
        this.m1 = m1;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public String getM3() {
        return m3;
    }

    public void setM3(String pM3) {
        this.m3 = pM3;
    }

    public String getM4() {
        return m4;
    }

    public void setM4(String pM4) {
        this.m4 = pM4;
    }

    public int getMid() {
        return mid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String pKey) {
        this.key = pKey;
    }

    public void setMid(int pMid) {
        this.mid = pMid;
    }

    public String getRouteString() {
        return routeString;
    }

    public void setRouteString(String pRouteString) {
        this.routeString = pRouteString;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String pCt) {
        this.ct = pCt;
    }

    public void setCtp(String ctp) {
        this.ctp = ctp;
    }

    public String getAuthenticateType() {
        return authenticateType;
    }

    public void setAuthenticateType(String authenticateType) {
        this.authenticateType = authenticateType;
    }

    public String getLogisticsPark() {
        return logisticsPark;
    }

    public void setLogisticsPark(String logisticsPark) {
        this.logisticsPark = logisticsPark;
    }

    /**
     * The getter isAdmin() and the setter setAdmin follow bean naming for a boolean property
     * called admin, while the backing field is named isAdmin. Bean introspection therefore reports
     * the property as admin.
     */
    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean pAdmin) {
        isAdmin = pAdmin;
    }

    public void setCompanyName(String pCompanyName) {
        this.companyName = pCompanyName;
    }

    public int getProductId() {
        return productId;
    }

    public String getDoorplate() {
        return doorplate;
    }

    public void setDoorplate(String pDoorplate) {
        this.doorplate = pDoorplate;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setAtta(int atta) {
        this.atta = atta;
    }

    public String getUaf() {
        return uaf;
    }

    public File getAiof() {
        return aiof;
    }

    public void setAiof(File aiof) {
        this.aiof = aiof;
    }

    public void setUaf(String uaf) {
        this.uaf = uaf;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getLoad() {
        return load;
    }

    public void setLoad(float load) {
        this.load = load;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getPln() {
        return pln;
    }

    public void setPln(String pln) {
        this.pln = pln;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getRtr() {
        return rtr;
    }

    public void setRtr(String rtr) {
        this.rtr = rtr;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public List<SpecialLine> getSps() {
        return sps;
    }

    public void setSps(List<SpecialLine> sps) {
        this.sps = sps;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getVaf() {
        return vaf;
    }

    public void setVaf(String vaf) {
        this.vaf = vaf;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public long rid;

    public String getVbN() {
        return vb_n;
    }

    public void setVbN(String pVbN) {
        this.vb_n = pVbN;
    }

    public String getVlN() {
        return vl_n;
    }

    public void setVlN(String pVlN) {
        this.vl_n = pVlN;
    }

    public String getVtN() {
        return vt_n;
    }

    public void setVtN(String pVtN) {
        this.vt_n = pVtN;
    }

    public String getEbN() {
        return eb_n;
    }

    public void setEbN(String pEbN) {
        this.eb_n = pEbN;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public int getAtta() {
        return atta;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCtp() {
        return ctp;
    }

    public String getTat() {
        return tat;
    }

    public void setTat(String tat) {
        this.tat = tat;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String pTel) {
        this.tel = pTel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String pQq) {
        this.qq = pQq;
    }

    public String getIcn() {
        return icn;
    }

    public void setIcn(String pIcn) {
        this.icn = pIcn;
    }

    public File getIcf() {
        return icf;
    }

    public void setIcf(File mIcf) {
        this.icf = mIcf;
    }

    public File getDlf() {
        return dlf;
    }

    public void setDlf(File dlf) {
        this.dlf = dlf;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public long getVb() {
        return vb;
    }

    public void setVb(long vb) {
        this.vb = vb;
    }

    public int getVl() {
        return vl;
    }

    public void setVl(int vl) {
        this.vl = vl;
    }

    public int getVt() {
        return vt;
    }

    public void setVt(int vt) {
        this.vt = vt;
    }

    public int getWn() {
        return wn;
    }

    public void setWn(int wn) {
        this.wn = wn;
    }

    public String getVlt() {
        return vlt;
    }

    public void setVlt(String pVlt) {
        this.vlt = pVlt;
    }

    public int getEb() {
        return eb;
    }

    public void setEb(int eb) {
        this.eb = eb;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int pEp) {
        this.ep = pEp;
    }

    public String getVcn() {
        return vcn;
    }

    public void setVcn(String vcn) {
        this.vcn = vcn;
    }

    public File getVlf() {
        return vlf;
    }

    public void setVlf(File vlf) {
        this.vlf = vlf;
    }

    public String getVicn() {
        return vicn;
    }

    public void setVicn(String vicn) {
        this.vicn = vicn;
    }

    public File getVicf() {
        return vicf;
    }

    public void setVicf(File vicf) {
        this.vicf = vicf;
    }

    public String getVoln() {
        return voln;
    }

    public void setVoln(String voln) {
        this.voln = voln;
    }

    public File getVolf() {
        return volf;
    }

    public void setVolf(File volf) {
        this.volf = volf;
    }

    public File getTcf() {
        return tcf;
    }

    public void setTcf(File tcf) {
        this.tcf = tcf;
    }

    public File getFspf() {
        return fspf;
    }

    public void setFspf(File mFspf) {
        this.fspf = mFspf;
    }

    public File getVpf() {
        return vpf;
    }

    public void setVpf(File vpf) {
        this.vpf = vpf;
    }

    public File getVps() {
        return vps;
    }

    public void setVps(File vps) {
        this.vps = vps;
    }

    public File getVpb() {
        return vpb;
    }

    public void setVpb(File vpb) {
        this.vpb = vpb;
    }

    public File getCf() {
        return cf;
    }

    public void setCf(File cf) {
        this.cf = cf;
    }

    /**
     * Same copy rule as getSet: returns a new Date with the stored millisecond value, or null when
     * none is stored.
     */
    public Date getRegisterDate() {
        return registerDate == null ? null : new Date(registerDate.getTime());
    }

    /**
     * Clones a non-null argument so this setter never shares a Date with the caller. null clears
     * the stored registration date.
     */
    public void setRegisterDate(Date pRegisterDate) {
        if (pRegisterDate == null) {
            this.registerDate = null;
        } else {
            this.registerDate = (Date) pRegisterDate.clone();
        }
    }

    public String getVehicleInsuranceCardNumber() {
        return vehicleInsuranceCardNumber;
    }

    public void setVehicleInsuranceCardNumber(String vehicleInsuranceCardNumber) {
        this.vehicleInsuranceCardNumber = vehicleInsuranceCardNumber;
    }

    /**
     * 用户名字段脱敏后的值
     */
    public String getUn() {
        // t is read through getT. A subclass overriding getT would therefore change which masking
        // applies.
        String lType = getT();
        // 车主/企业司机的用户名按车牌脱敏,其余按手机号码脱敏
        String lValue;
        // The comparison uses constant identifiers, not display labels, and ignores case. So t
        // values "GTSJ", "gtsj" and "QYSJ" all choose plate masking. A null t fails both
        // equalsIgnoreCase calls and falls through to phone masking, as does any other type such
        // as "XXB" or "WLGS".
        if (Type.GTSJ.name().equalsIgnoreCase(lType) || Type.QYSJ.name().equalsIgnoreCase(lType)) {
            // The raw un is passed, and whatever MaskUtils returns for it, including for null or
            // empty input, is returned unchanged.
            lValue = MaskUtils.maskPlateNumber(un);
        } else {
            // Every type other than the two driver types reaches this branch, including an unset
            // or unknown t.
            lValue = MaskUtils.maskPhone(un);
        }
        return lValue;
    }

    /**
     * 用户名字段的 原始值
     */
    public String getRealUn() {
        // Returns the stored username without masking. getUn only produces a display form, so
        // comparing against or sending the stored value needs this method.
        return un;
    }

    /**
     * Stores the value as given; this setter does not mask it. Masking is applied each time getUn
     * is called.
     */
    public void setUn(String pUn) {
        this.un = pUn;
    }

    /**
     * Returns the stored CharSequence reference itself, not a String copy.
     */
    public CharSequence getMobile() {
        return mobile;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String pSearchType) {
        this.searchType = pSearchType;
    }

    /**
     * The accessors keep the field's m prefix in their names, so bean introspection reports a
     * property named mRealName rather than realName.
     */
    public String getmRealName() {
        return mRealName;
    }

    public void setmRealName(String pmRealName) {
        this.mRealName = pmRealName;
    }

    /**
     * Reads isADVehicleMember. It is written through setIsADVehicleMember, whose name does not
     * follow the usual setADVehicleMember bean form.
     */
    public boolean isADVehicleMember() {
        return isADVehicleMember;
    }

    public void setIsADVehicleMember(boolean isADVehicleMember) {
        this.isADVehicleMember = isADVehicleMember;
    }

    public boolean isInvitationVehicleMember() {
        return isInvitationVehicleMember;
    }

    /**
     * Writes isInvitationVehicleMember even though the method name differs. It pairs with the
     * isInvitationVehicleMember() getter above.
     */
    public void setIsInvationDriver(boolean pIsInvationDriver) {
        this.isInvitationVehicleMember = pIsInvationDriver;
    }

    /**
     * Same copy rule as the other Date getters: returns a new Date with the stored time, or null.
     */
    public Date getCompanyRegisterTime() {
        return companyRegisterTime == null ? null : new Date(companyRegisterTime.getTime());
    }

    /**
     * Clones a non-null argument so later edits to the caller's Date leave this profile unchanged.
     * null clears the field.
     */
    public void setCompanyRegisterTime(Date companyRegisterTime) {
        if (companyRegisterTime == null) {
            this.companyRegisterTime = null;
        } else {
            this.companyRegisterTime = (Date) companyRegisterTime.clone();
        }
    }

    /**
     * Stored as a long and returned as is. No unit conversion or range check is applied here.
     */
    public long getCompanyRegisterFund() {
        return companyRegisterFund;
    }

    public void setCompanyRegisterFund(long companyRegisterFund) {
        this.companyRegisterFund = companyRegisterFund;
    }

    public String getDriverFrequentlyRouteStr() {
        return driverFrequentlyRouteStr;
    }

    public void setDriverFrequentlyRouteStr(String driverFrequentlyRouteStr) {
        this.driverFrequentlyRouteStr = driverFrequentlyRouteStr;
    }

    public String getDriverType() {
        return driverType;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    /**
     * lastLoginDate is a long, not a Date, so it is stored and returned by value with no copying.
     * It is not printed by toString.
     */
    public long getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(long lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through getters, so un appears unmasked, and Dates
        // print the stored instance through Date.toString. Null Strings and Files print as null.
        // Fields such as lastLoginDate, companyRegisterTime, companyRegisterFund,
        // driverFrequentlyRouteStr, driverType, source, isADVehicleMember,
        // isInvitationVehicleMember and from_etc are not part of the output.
        return "UserProfile{" +
                "uid=" + uid +
                ", alias='" + alias + '\'' +
                ", key='" + key + '\'' +
                ", pln='" + pln + '\'' +
                ", pwd='" + pwd + '\'' +
                ", t='" + t + '\'' +
                ", pid=" + pid +
                ", cid=" + cid +
                ", ctid=" + ctid +
                ", rid=" + rid +
                ", rn='" + rn + '\'' +
                ", cn='" + cn + '\'' +
                ", addr='" + addr + '\'' +
                ", m1='" + m1 + '\'' +
                ", m2='" + m2 + '\'' +
                ", m3='" + m3 + '\'' +
                ", m4='" + m4 + '\'' +
                ", mobileVerified=" + mobileVerified +
                ", mobile1Verified=" + mobile1Verified +
                ", mobile2Verified=" + mobile2Verified +
                ", mobile3Verified=" + mobile3Verified +
                ", tel='" + tel + '\'' +
                ", qq='" + qq + '\'' +
                ", icn='" + icn + '\'' +
                ", vb=" + vb +
                ", vl=" + vl +
                ", vt=" + vt +
                ", wn=" + wn +
                ", vlt='" + vlt + '\'' +
                ", eb=" + eb +
                ", ep=" + ep +
                ", length=" + length +
                ", width=" + width +
                ", height=" + height +
                ", load=" + load +
                ", vcn='" + vcn + '\'' +
                ", agency='" + agency + '\'' +
                ", vicn='" + vicn + '\'' +
                ", cgid=" +cgid +
                ", set=" +set +
                ", voln='" + voln + '\'' +
                ", did='" + did + '\'' +
                ", un='" + un + '\'' +
                ", registerDate=" + registerDate +
                ", vehicleInsuranceCardNumber='" + vehicleInsuranceCardNumber + '\'' +
                ", mobile=" + mobile +
                ", rtr='" + rtr + '\'' +
                ", sps=" + sps +
                ", vicf=" + vicf +
                ", volf=" + volf +
                ", vlf=" + vlf +
                ", tcf=" + tcf +
                ", fspf=" + fspf +
                ", icf=" + icf +
                ", dlf=" + dlf +
                ", vpf=" + vpf +
                ", vps=" + vps +
                ", vpb=" + vpb +
                ", cf=" + cf +
                ", aiof=" + aiof +
                ", atta=" + atta +
                ", uaf='" + uaf + '\'' +
                ", vaf='" + vaf + '\'' +
                ", num='" + num + '\'' +
                ", productId=" + productId +
                ", doorplate='" + doorplate + '\'' +
                ", logisticsPark='" + logisticsPark + '\'' +
                ", companyName='" + companyName + '\'' +
                ", authenticateType='" + authenticateType + '\'' +
                ", ctp='" + ctp + '\'' +
                ", ct='" + ct + '\'' +
                ", isAdmin=" + isAdmin +
                ", mid=" + mid +
                ", routeString='" + routeString + '\'' +
                ", domainId='" + domainId + '\'' +
                ", searchType='" + searchType + '\'' +
                ", amount=" + amount +
                ", code='" + code + '\'' +
                ", vb_n='" + vb_n + '\'' +
                ", vl_n='" + vl_n + '\'' +
                ", vt_n='" + vt_n + '\'' +
                ", eb_n='" + eb_n + '\'' +
                ", bs='" + bs + '\'' +
                ", tat='" + tat + '\'' +
                ", contact='" + contact + '\'' +
                ", mPadImei='" + mPadImei + '\'' +
                ", mCardNumber='" + mCardNumber + '\'' +
                ", mRealName='" + mRealName + '\'' +
                ", realNameCertify=" + realNameCertify +
                ", weight='" + weight + '\'' +
                ", amt='" + amt + '\'' +
                ", padUser=" + padUser +
                ", comment='" + comment + '\'' +
                ", tel1='" + tel1 + '\'' +
                ", allowConsignorLogin='" + allowConsignorLogin + '\'' +
                '}';
    }
}
