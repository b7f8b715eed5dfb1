/*
 * Builds the printable content of a recharge receipt: the setters fill the fields, then callers
 * read a title, a fixed footer, a null barcode and an ordered label-to-value map. The title shows
 * the record number, masked when it is long. Text rows are left out when their value is null or
 * empty. Park and employee rows are also left out when their value equals the null_str resource.
 * The amount and balance rows are always present, formatted to two decimals inside the yuan
 * resource's format.
 */
package com.beltetia.client.util.print;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.posmanager.printer.PrintContent;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 充值回执
 */
public class RechargeReceipt implements PrintContent {

    /**
     * Used only to read string resources in getTitle and getItems.
     */
    private final Context context;
    private String userType;
    private String cardHolder;
    private String parkName;
    private String parkPhone;
    private String parkAddress;
    private double rechargeMoney; //充值金额
    private double currentBalance; //当前余额
    /**
     * Milliseconds since the epoch, as passed to new Date. A value of 0 or less omits the time
     * row.
     */
    private long rechargeTime; //充值时间
    private String cardNumber;
    private String recordNumber;
    private String serviceEmployee;

    public RechargeReceipt(Context context) {
        this.context = context;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setRechargeMoney(double rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setRechargeTime(long rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setParkAddress(String parkAddress) {
        this.parkAddress = parkAddress;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public void setServiceEmployee(String serviceEmployee) {
        this.serviceEmployee = serviceEmployee;
    }

    /**
     * A null or empty record number gives an empty title. A number longer than 9 characters keeps
     * only its last 9 characters behind "***", so "ABCDEFGHIJKL" (12 characters) becomes
     * "***DEFGHIJKL". Numbers of 9 characters or fewer are shown in full.
     */
    @Override
    public String getTitle() {
        String printTitle = "";
        String displayNumber = "";
        if (!TextUtils.isEmpty(getRecordNumber())) {
            String recordNumber = getRecordNumber();
            if (getRecordNumber().length() > 9) {
                // The substring start of length - 9 keeps exactly the last 9 characters.
                displayNumber = "***" + recordNumber.substring(recordNumber.length() - 9, recordNumber.length());
            } else {
                displayNumber = recordNumber;
            }
            printTitle = context.getString(R.string.recharge_record_number) + displayNumber;
        }

        return printTitle;
    }

    @Override
    public String getFooter() {
        return ".";
    }

    @Override
    public String getBarcode() {
        return null;
    }

    @Override
    public LinkedHashMap<String, String> getItems() {
        // LinkedHashMap iterates in insertion order, so the rows come out in the order of the put
        // calls below.
        LinkedHashMap<String, String> itemMaps = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(cardNumber)) {
            itemMaps.put(context.getString(R.string.card_number), cardNumber);
        }
        if (!TextUtils.isEmpty(userType)) {
            itemMaps.put(context.getString(R.string.print_user_type), userType);
        }
        if (!TextUtils.isEmpty(cardHolder)) {
            itemMaps.put(context.getString(R.string.print_card_holder), cardHolder);
        }
        // "#0.00" keeps at least one integer digit and exactly two decimals, so 5 becomes "5.00"
        // and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");

        // The formatted number fills the placeholder in the yuan resource. The amount and balance
        // rows are added even when the value is 0, which gives "0.00".
        String rechargeMoneyFormat = String.format(context.getString(R.string.yuan), df.format(rechargeMoney));
        itemMaps.put(context.getString(R.string.print_recharge_money), rechargeMoneyFormat);
        String currentBalanceFormat = String.format(context.getString(R.string.yuan), df.format(currentBalance));
        itemMaps.put(context.getString(R.string.current_balance), currentBalanceFormat);
        if (rechargeTime > 0) {
            itemMaps.put(context.getString(R.string.print_recharge_time), DateUtils.format(new Date(rechargeTime), "yyyy-MM-dd HH:mm"));
        }
        // A value equal to the null_str resource text counts as absent, just like a null or empty
        // one.
        if (!TextUtils.isEmpty(parkName)
                && !parkName.equals(context.getString(R.string.null_str))) {
            itemMaps.put(context.getString(R.string.print_park_name), parkName);
        }
        if (!TextUtils.isEmpty(parkPhone)
                && !parkPhone.equals(context.getString(R.string.null_str))) {
            itemMaps.put(context.getString(R.string.print_park_phone), parkPhone);
        }
        if (!TextUtils.isEmpty(parkAddress)
                && !parkAddress.equals(context.getString(R.string.null_str))) {
            itemMaps.put(context.getString(R.string.print_park_address), parkAddress);
        }

        // The service employee row follows the same absent-value rule as the park rows.
        if (!TextUtils.isEmpty(serviceEmployee)
                && !serviceEmployee.equals(context.getString(R.string.null_str))) {
            itemMaps.put(context.getString(R.string.service_employee), serviceEmployee);
        }
        return itemMaps;
    }

}
