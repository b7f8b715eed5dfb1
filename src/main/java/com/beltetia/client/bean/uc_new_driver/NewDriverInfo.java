/*
 * Serializable data holder for a driver or user account: login and identity data, membership and
 * login times, alliance contact, region ids, phone numbers, audit and certification codes,
 * document photo URLs and a nested VehicleInfo. Fields are public and also exposed through
 * getter/setter pairs, so either path reads and writes the same state. Beyond plain accessors, two
 * values are derived: getRegisterDate turns registerTime into a java.util.Date, and
 * isRealNameCertified turns the realNameCertify code into a boolean. Nothing here links type to
 * typeName, so callers must fill both.
 */
package com.beltetia.client.bean.uc_new_driver;

import java.io.Serializable;
import java.util.Date;

public class NewDriverInfo implements Serializable{
	public long id;
	public String username;
	/**
	 * Starts as a fresh VehicleInfo, so a newly built object's getVehicle returns non-null;
	 * setVehicle(null) undoes that.
	 */
	public VehicleInfo vehicle=new VehicleInfo();//车辆信息
	/**
	 * Left at 0 when unset, like the other long times and ids in this class; no unit conversion is
	 * done on read or write.
	 */
	public long lastLoginTime;
	public String icNo;
	public String realname;
	public long memberStartTime;
	public long memberEndTime;
    public long allianceUserId;//  加盟商用户id
    public String allianceUsername;//加盟商实名
    public String unitMobile;//加盟商电话
    
    /**
     * Boxed Boolean: null means no value was set, and unboxing it, for example in if
     * (info.online), throws NullPointerException.
     */
    public Boolean online;
    
    /**
     * Same null rule as online: a missing value is null, not false.
     */
    public Boolean enabled;//用户账号是否可用
    
	/**
	 * 用户类型
	 */
	public int type;    
	/**
	*企业用户类型
	*/
	public UserType typeName;
	/**
	 * 省份id
	 */
	public long provinceId;                     
	/**
	 * 城市id
	 */
	public long cityId;
	/**
	 * 区县id
	 */
	public long countyId; 
	/**
	 * 地址
	 */
	public String address;          
	/**
	 * 联系人
	 */
	public String companyContactPerson;    
	/**
	 * 手机
	 */
	public String mobile; 
	/**
	 * 手机1
	 */
	public String mobile1; 
	/**
	 * 手机2
	 */
	public String mobile2; 
	/**
	 * 手机3
	 */
	public String mobile3; 
	/**
	 * 电话
	 */
	public String phone;     
	/**
	 * 电话1
	 */
	public String phone1;     
	/**
	 * QQ
	 */
	public String qq;
	/**
	 * 注册资本
	 */
	public String companyRegisterFund;     
	/**
	 * 经常路线
	 */
	public String driverFrequentlyRouteStr;
	/**
	 * 注册时间
	 */
	public long registerTime;   
	/**
	 * 审核状态
	 */
	public int auditState;	
	/**
	 * 身份证图片资料id
	 */
	public long attachment;
	/**
	 * 附件文件夹
	 */
	public String attachmentFolderUrl;
	/**
	 * 会员卡号
	 */
	public String vipCardNo;
	/**
	 * 司机类型
	 */
 
	public String  driverType;

	/**
	 * Boxed like online, so it can be null; its getter is getIsPadUser, not isPadUser.
	 */
	public Boolean isPadUser;



	/**
	 * 司机是否实名认证过 1 is realname;0 is not realname;
	 */
	public int realNameCertify;
	
	public int source;
	
	
	/**
	 * These four URL strings are stored as given; nothing in this class checks or builds them.
	 */
	public String figureUrl;//人物照
	public String identityUrl;//身份证
	public String licenseUrl;//车辆行驶证
	public String certificateUrl;//职业证书

	public int certType;
    public String political;

    public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
	/**
	 * Holds a constant of the uc_new_driver enum, not derived from type;
	 * UserType.getUserType(type) maps a key, e.g. type 5 gives GTSJ, and returns null for an
	 * unknown key.
	 */
	public UserType getTypeName() {
		return typeName;
	}
	public void setTypeName(UserType typeName) {
		this.typeName = typeName;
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCompanyContactPerson() {
		return companyContactPerson;
	}
	public void setCompanyContactPerson(String companyContactPerson) {
		this.companyContactPerson = companyContactPerson;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobile1() {
		return mobile1;
	}
	public void setMobile1(String mobile1) {
		this.mobile1 = mobile1;
	}
	public String getMobile2() {
		return mobile2;
	}
	public void setMobile2(String mobile2) {
		this.mobile2 = mobile2;
	}
	public String getMobile3() {
		return mobile3;
	}
	public void setMobile3(String mobile3) {
		this.mobile3 = mobile3;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone1() {
		return phone1;
	}
	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getCompanyRegisterFund() {
		return companyRegisterFund;
	}
	public void setCompanyRegisterFund(String companyRegisterFund) {
		this.companyRegisterFund = companyRegisterFund;
	}
	public String getDriverFrequentlyRouteStr() {
		return driverFrequentlyRouteStr;
	}
	public void setDriverFrequentlyRouteStr(String driverFrequentlyRouteStr) {
		this.driverFrequentlyRouteStr = driverFrequentlyRouteStr;
	}
	public long getRegisterTime() {
		return registerTime;
	}
	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}
	
	/**
	 * Interprets registerTime as milliseconds since the Unix epoch, as Date(long) does: 0 gives
	 * the epoch instant and 86400000 one day later. If construction threw, the Date made first,
	 * holding the time of the call, would be returned instead.
	 */
	public Date getRegisterDate() {
		Date date = new Date();
		try {
			date = new Date(registerTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	public int getAuditState() {
		return auditState;
	}
	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}
	public long getAttachment() {
		return attachment;
	}
	public void setAttachment(long attachment) {
		this.attachment = attachment;
	}
	public String getAttachmentFolderUrl() {
		return attachmentFolderUrl;
	}
	public void setAttachmentFolderUrl(String attachmentFolderUrl) {
		this.attachmentFolderUrl = attachmentFolderUrl;
	}
	public String getVipCardNo() {
		return vipCardNo;
	}
	public void setVipCardNo(String vipCardNo) {
		this.vipCardNo = vipCardNo;
	}
	public String getDriverType() {
		return driverType;
	}
	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public String getIcNo() {
		return icNo;
	}
	public void setIcNo(String icNo) {
		this.icNo = icNo;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	
	/**
	 * Declared among the methods rather than with the other fields; as an int it defaults to 0
	 * until set.
	 */
	public int authStatus   ; //认证状态
	public int getAuthStatus() {
		return authStatus;
	}
	
	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}
	/**
	 * Returns the held object itself, so edits made through it change this record.
	 */
	public VehicleInfo getVehicle() {
		return vehicle;
	}
	public void setVehicle(VehicleInfo vehicle) {
		this.vehicle = vehicle;
	}
	public int getCertType() {
		return certType;
	}
	public void setCertType(int certType) {
		this.certType = certType;
	}
	public Boolean getIsPadUser() {
		return isPadUser;
	}
	public void setIsPadUser(Boolean isPadUser) {
		this.isPadUser = isPadUser;
	}
	public int getRealNameCertify() {
		return realNameCertify;
	}
	public void setRealNameCertify(int realNameCertify) {
		this.realNameCertify = realNameCertify;
	}
	/**
	 * Only the code 1 counts as certified; 0, 2 or any other value gives false, so a newly built
	 * object with realNameCertify 0 reads as uncertified.
	 */
	public boolean isRealNameCertified() {
		boolean isCertified=false;
		if(realNameCertify==1) {
			isCertified=true;
		}
		return isCertified;
	}
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public String getUnitMobile() {
		return unitMobile;
	}
	public void setUnitMobile(String unitMobile) {
		this.unitMobile = unitMobile;
	}
	public long getMemberStartTime() {
		return memberStartTime;
	}
	public void setMemberStartTime(long memberStartTime) {
		this.memberStartTime = memberStartTime;
	}
	public long getMemberEndTime() {
		return memberEndTime;
	}
	public void setMemberEndTime(long memberEndTime) {
		this.memberEndTime = memberEndTime;
	}
	public long getAllianceUserId() {
		return allianceUserId;
	}
	public void setAllianceUserId(long allianceUserId) {
		this.allianceUserId = allianceUserId;
	}
	public String getAllianceUsername() {
		return allianceUsername;
	}
	public void setAllianceUsername(String allianceUsername) {
		this.allianceUsername = allianceUsername;
	}
    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }
	public Boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
}
