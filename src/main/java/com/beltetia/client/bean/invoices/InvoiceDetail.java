/*
 * Carries one driver's receipt record: the parties, the route, freight amounts, mailing and
 * express details, status, settlement flow and photos. Status and settlement flow are kept as raw
 * ints, and the nested InvoiceStatus and SettleType enums turn such ints into named constants with
 * a description, falling back to UNKNOWN when no constant matches. The fields are public and
 * mirrored by getter/setter pairs that read and write the same state. Serializable lets the whole
 * record pass through Java serialization.
 */
package com.beltetia.client.bean.invoices;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 车主发票细节
 */
public class InvoiceDetail implements Serializable {
    /**
     * Maps a numeric settlement-flow code to a constant with display text; UNKNOWN is the fallback
     * for codes it does not list.
     */
    public static enum SettleType {
        STANDARD(1, "标准结算流程"),
        EXPRESS(2, "加急结算流程"),
        UNKNOWN(-1, "未知");
        /**
         * The codes 1, 2 and -1 are distinct, so a lookup by code can match at most one constant.
         */
        private int mCode;
        private String mDescription;

        SettleType(int code, String desc) {
            this.mCode = code;
            this.mDescription = desc;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals the
         * argument, or UNKNOWN if none matches. For example, 2 gives EXPRESS and 3 gives UNKNOWN.
         * -1 also gives UNKNOWN, because that constant carries -1 itself. It never returns null.
         */
        public static SettleType getTypeByCode(int code) {
            for (SettleType type : SettleType.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int getCode() {
            return mCode;
        }

        public String getDescription() {
            return mDescription;
        }
    }


    /**
     * The codes are neither contiguous nor all positive: 0, 10, 15, 20, 30, 55 and 65, plus -10
     * for CANCELED and -100 for UNKNOWN. Because of this, ordinal() or declaration position must
     * not be used in place of getStatusCode.
     */
    public static enum InvoiceStatus {
        NOT_COMMIT(0, "未提交"),
        DRIVER_CONFIRM(10, "待司机确认"),
        DRIVER_CONFIRM_AGAIN(15, "待司机再确认"),
        CONSIGNOR_CONFIRM(20, "待物流公司确认"),
        TO_BE_PAY(30, "待支付"),
        TO_BE_RECEIVE_EXPRESS(55, "待收单"),
        COMPLETE(65, "已完成"),
        CANCELED(-10, "已取消"),
        UNKNOWN(-100, "未知状态");


        private int mStatusCode;
        private String mDescription;

        InvoiceStatus(int statusCode, String description) {
            mStatusCode = statusCode;
            mDescription = description;
        }

        /**
         * Uses the same linear lookup as SettleType. For example, 30 gives TO_BE_PAY, while 40 has
         * no constant and gives UNKNOWN, as does -100. It never returns null, so callers can use
         * the result without a null check.
         */
        public static InvoiceStatus getTypeByStatusCode(int code) {
            for (InvoiceStatus s : InvoiceStatus.values()) {
                if (s.getStatusCode() == code) {
                    return s;
                }
            }
            return UNKNOWN;
        }

        public int getStatusCode() {
            return mStatusCode;
        }

        public String getDescription() {
            return mDescription;
        }
    }

    /**
     * Kept as a String and, like the other reference fields, stays null until set.
     */
    public String id;
    public String plateNumber;//车牌号
    public String consignorName;//货主名称
    public String consignorPhone;//货主手机号
    public String driverName;//司机姓名
    public String driverPhone;//司机手机号
    public String submitRemark;//申请时司机填写的备注信息
    public String consignorRemark;//货主备注
    public String receiptRealNo;//回单号-实际
    /**
     * receiveDate and submitTime are primitive longs, so a missing value reads as 0. This class
     * does not fix their unit.
     */
    public long receiveDate;//接收回单时间
    public String departureAddress;//出发地
    public String destinationAddress;//目的地
    /**
     * The BigDecimal amounts stay null when absent, unlike the primitive fields, so calling
     * arithmetic on one that was never set throws NullPointerException.
     */
    public BigDecimal expectFreight;//期望运费，元
    public BigDecimal actualFreight;//实际运费，元
    public BigDecimal handCharge;//司机到账金额，元
    /**
     * Held as a raw int. InvoiceStatus.getTypeByStatusCode maps such a code to a constant, so a
     * code the enum does not list is still stored here and only becomes UNKNOWN on lookup.
     */
    public int status;//回单状态
    public long submitTime;//回单提交时间
    /**
     * Raw code for SettleType.getTypeByCode. The default 0 has no matching constant, so an unset
     * value maps to UNKNOWN.
     */
    public int settleType;//结算流程
    public String mailAddress;//司机寄出地址-邮递
    public String mailReceiver;//司机收件人-邮递
    public String mailPhone;//司机收件地手机号-邮递
    public String expressCompany;//物流公司-快递
    public String expressNum;//运单号-快递
    /**
     * The six region ids are primitive ints and read as 0 when the source gave no value.
     */
    public int departureProvinceId;//出发省份id
    public int departureCityId;//出发城市id
    public int departureAreaId;//出发区县id
    public int destinationProvinceId;//目的省份id
    public int destinationCityId;//目的城市id
    public int destinationAreaId;//目的区县id

    /**
     * Stays null until set. setPhotos stores the given list reference without copying, so changes
     * to the caller's list show through getPhotos.
     */
    public List<PhotoInfo> photos;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignorName() {
        return consignorName;
    }

    public void setConsignorName(String consignorName) {
        this.consignorName = consignorName;
    }

    public String getConsignorPhone() {
        return consignorPhone;
    }

    public void setConsignorPhone(String consignorPhone) {
        this.consignorPhone = consignorPhone;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getSubmitRemark() {
        return submitRemark;
    }

    public void setSubmitRemark(String submitRemark) {
        this.submitRemark = submitRemark;
    }

    public String getConsignorRemark() {
        return consignorRemark;
    }

    public void setConsignorRemark(String consignorRemark) {
        this.consignorRemark = consignorRemark;
    }

    public String getReceiptRealNo() {
        return receiptRealNo;
    }

    public void setReceiptRealNo(String receiptRealNo) {
        this.receiptRealNo = receiptRealNo;
    }

    public long getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(long receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getDepartureAddress() {
        return departureAddress;
    }

    public void setDepartureAddress(String departureAddress) {
        this.departureAddress = departureAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public BigDecimal getExpectFreight() {
        return expectFreight;
    }

    public void setExpectFreight(BigDecimal expectFreight) {
        this.expectFreight = expectFreight;
    }

    public BigDecimal getActualFreight() {
        return actualFreight;
    }

    public void setActualFreight(BigDecimal actualFreight) {
        this.actualFreight = actualFreight;
    }

    public BigDecimal getHandCharge() {
        return handCharge;
    }

    public void setHandCharge(BigDecimal handCharge) {
        this.handCharge = handCharge;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int getSettleType() {
        return settleType;
    }

    public void setSettleType(int settleType) {
        this.settleType = settleType;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getMailReceiver() {
        return mailReceiver;
    }

    public void setMailReceiver(String mailReceiver) {
        this.mailReceiver = mailReceiver;
    }

    public String getMailPhone() {
        return mailPhone;
    }

    public void setMailPhone(String mailPhone) {
        this.mailPhone = mailPhone;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public int getDepartureProvinceId() {
        return departureProvinceId;
    }

    public void setDepartureProvinceId(int departureProvinceId) {
        this.departureProvinceId = departureProvinceId;
    }

    public int getDepartureCityId() {
        return departureCityId;
    }

    public void setDepartureCityId(int departureCityId) {
        this.departureCityId = departureCityId;
    }

    public int getDepartureAreaId() {
        return departureAreaId;
    }

    public void setDepartureAreaId(int departureAreaId) {
        this.departureAreaId = departureAreaId;
    }

    public int getDestinationProvinceId() {
        return destinationProvinceId;
    }

    public void setDestinationProvinceId(int destinationProvinceId) {
        this.destinationProvinceId = destinationProvinceId;
    }

    public int getDestinationCityId() {
        return destinationCityId;
    }

    public void setDestinationCityId(int destinationCityId) {
        this.destinationCityId = destinationCityId;
    }

    public int getDestinationAreaId() {
        return destinationAreaId;
    }

    public void setDestinationAreaId(int destinationAreaId) {
        this.destinationAreaId = destinationAreaId;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }
}
