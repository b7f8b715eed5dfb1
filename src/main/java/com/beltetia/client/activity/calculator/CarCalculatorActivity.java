/*
 * Runs a car-loan calculator screen: it loads bracketed rate tables from the server, or hard-coded
 * defaults when the request fails, then lists the up-front costs and a repayment plan for the
 * price, down payment, term and percentages the user enters. setupView binds the fields and starts
 * LoanListTask, whose callbacks fill the per-bracket InterestRate, Commission and EnsureFee fields
 * and the per-term fee fields. Text watchers on the down-payment and loan-month fields pick a
 * bracket and copy its rates into the margin, guarantee and rate fields, which the user can still
 * edit. The start button calls calculate, which re-reads every field through validateInputs and
 * then rebuilds the shared resultItems list shown by CalculatorAdapter.
 */
package com.beltetia.client.activity.calculator;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.admin.commons.watcher.SimpleTextWatcher;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.newtruck.Commission;
import com.beltetia.client.bean.newtruck.EnsureFee;
import com.beltetia.client.bean.newtruck.GPS;
import com.beltetia.client.bean.newtruck.InterestRate;
import com.beltetia.client.bean.newtruck.Investigation;
import com.beltetia.client.bean.newtruck.LoanResult;
import com.beltetia.client.task.newtruck.LoanListTask;
import com.beltetia.client.util2.ViewUtils;
import com.beltetia.client.view.NotScrollListView;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarCalculatorActivity extends AdminBaseActivity{
    /**
     * Fraction used as the starting guaranteeRate and, times 100, as the guarantee-field fallback:
     * 3.50 for the 10–20% down-payment bracket and 3.50 + 0.5 = 4.00 for the under-10% bracket.
     */
    private final static double GUARANTEE_DEFALT = 0.035;

    /**
     * Input fields. validateInputs parses all of them as doubles except loanMonthsEdit, which it
     * parses as an int; priceTotalEdit may hold grouping commas written by priceFormat.
     */
    private EditText priceTotalEdit, downPaymentEdit, loanMonthsEdit, marginRatioEdit, guaranteeRatioEdit, rateEdit, insuranceEdit;
    private Spinner loanTypeSpinner;
    private Button startButton;
    private CalculatorAdapter resultAdapter;
    /**
     * Rows shown by resultAdapter, which is built on this same list, so calculate clears and
     * refills it in place and then notifies the adapter.
     */
    private final List<CalculatorItem> resultItems = new ArrayList<CalculatorItem>();


    /**
     * After validateInputs, downPaymentRate, marginRatio, guaranteeRate and insuranceRate hold
     * percents (20 means 20%). monthlyRate is a fraction set by updateInterestRate and validateInputs. Before
     * validation, insuranceRate holds the fraction from the server or the defaults.
     */
    private double carPrice, downPaymentRate, guaranteeRate = GUARANTEE_DEFALT, marginRatio, monthlyRate, insuranceRate;

    /**
     * Both text watchers and validateInputs re-parse loanMonths. loanTypeIndex is the spinner
     * position; in calculate, 0 selects the equal-payment plan and 1 the equal-principal plan.
     */
    private int loanMonths, loanTypeIndex;
    /**
     * Last non-null result from LoanListTask, read by applyLoanResult; it stays null when the
     * request fails.
     */
    private LoanResult loanResult;

    /**
     * Formats with two decimals and grouping, so 250000 becomes 250,000.00; that is why every
     * parse of the price strips commas first.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#,##0.00");

    //默认1900
    private double investigationFee;

    //默认 1200
    private double gpsFee;

    /**
     * Rate tables keyed by term (24 or 36 months) and down-payment bracket (0, 10, 20, 30
     * percent). A field is null until a response arrives, or for good if a successful result lacks
     * that combination; in that case updateInterestRate uses its own fixed rates.
     */
    private InterestRate interestRate24Down0;
    private InterestRate interestRate24Down10;
    private InterestRate interestRate24Down20;
    private InterestRate interestRate24Down30;
    private InterestRate interestRate36Down0;
    private InterestRate interestRate36Down10;
    private InterestRate interestRate36Down20;
    private InterestRate interestRate36Down30;

    /**
     * Commission per down-payment bracket, filled only by applyLoanResult. While a field is null,
     * the down-payment watcher writes a fixed guarantee percentage instead.
     */
    private Commission commissionDown0;
    private Commission commissionDown10;
    private Commission commissionDown20;
    private Commission commissionDown30;

    /**
     * Guarantee fee per bracket. Its ensureRate is a fraction shown as a percent in the margin
     * field; when the fee is null or its rate is not positive, updateEnsureFee uses 15, 10, 10 or
     * 5.
     */
    private EnsureFee ensureFeeDown0;
    private EnsureFee ensureFeeDown10;
    private EnsureFee ensureFeeDown20;
    private EnsureFee ensureFeeDown30;


    /**
     * These hold 1900 and 1200 until a server result for that period or setDefaultRates fills them.
     */
    private double investigationFee24 = 1900;
    private double investigationFee36 = 1900;
    private double gpsFee24 = 1200;
    private double gpsFee36 = 1200;

    @Override
    protected int getTitleResourceId() {
        return R.string.calculator_title;
    }


    @Override
    protected int getContentViewLayout() {
        return R.layout.act_car_calculator;
    }


    @Override
    protected void setupView() {
        super.setupView();
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so values formatted from here on
        // round halves upward at the second decimal.
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);

        // These hold the fees for the current term. addCostItems reassigns both from the 24- or
        // 36-month fields before showing them.
        investigationFee =1900;
        gpsFee = 1200;


        // The request starts before the fields below are looked up. applyLoanResult and
        // setDefaultRates write to insuranceEdit, so neither callback may run before setupView has
        // finished.
        fetchLoanResult();

        priceTotalEdit = (EditText) findViewById(R.id.edit_price_total);
        downPaymentEdit = (EditText) findViewById(R.id.edit_down_payment);
        loanMonthsEdit = (EditText) findViewById(R.id.edit_loan_mouth);
        loanTypeSpinner = (Spinner) findViewById(R.id.sp_loan_type);
        marginRatioEdit = (EditText) findViewById(R.id.edit_margin_ratio);
        guaranteeRatioEdit = (EditText) findViewById(R.id.edit_guarantee_ratio);
        rateEdit = (EditText) findViewById(R.id.edit_rate);
        insuranceEdit = (EditText) findViewById(R.id.edit_insurance);
        startButton = (Button) findViewById(R.id.btn_start);
        NotScrollListView resultListView = (NotScrollListView) findViewById(R.id.lv_list);

        // Only these four fields are limited to two decimals; the down-payment, loan-month and
        // margin fields are not.
        restrictDecimalPlaces(priceTotalEdit);
        restrictDecimalPlaces(guaranteeRatioEdit);
        restrictDecimalPlaces(rateEdit);
        restrictDecimalPlaces(insuranceEdit);

        // Spinner entries come from the loanType array. Their position becomes loanTypeIndex,
        // which calculate reads as 0 or 1.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.loanType));

        adapter.setDropDownViewResource(R.layout.simple_spinner_text);
        loanTypeSpinner.setAdapter(adapter);

        resultAdapter = new CalculatorAdapter(this, R.layout.item_more_user_info, resultItems);
        resultListView.setAdapter(resultAdapter);
    }

    /**
     * Sends LoanListTask with an empty parameter map. onSucceed goes through handleLoanResult,
     * which calls the base onSucceed and then stores and applies the result only when it is
     * non-null; a null result leaves every table field as it was. onError calls the base handler
     * and then fills the tables through setDefaultRates.
     */
    private void fetchLoanResult() {
        new LoanListTask(this) {
            @Override
            protected void onSucceed(LoanResult o) {
                handleLoanResult(o);
            }

            protected void handleLoanResult(LoanResult loanResult) {
                super.onSucceed(loanResult);
                if (loanResult != null) {
                    CarCalculatorActivity.this.loanResult = loanResult;
                    applyLoanResult();
                }
            }

            @Override
            protected void onError() {
                super.onError();
                setDefaultRates();
            }
        }.execute(new HttpTask(new HashMap<String, String>()));
    }

    /**
     * Fills every ensure-fee and interest-rate field, the insurance rate and the per-term fees
     * with fixed values. Commission fields are not set here, so the guarantee field uses the
     * watcher's 3.00, 3.50 or 4.00 fallbacks. Ensure rates and annual rates are fractions, while
     * downPaymentRate is stored in whole percents, the same form applyLoanResult compares for
     * these two types.
     */
    private void setDefaultRates(){
        //默认担保费率
        ensureFeeDown0 = new EnsureFee();
        ensureFeeDown10 =new EnsureFee();
        ensureFeeDown20 =new EnsureFee();
        ensureFeeDown30 =new EnsureFee();

        ensureFeeDown0.downPaymentRate = 0;
        ensureFeeDown0.ensureRate = 0.15;

        ensureFeeDown10.downPaymentRate = 10;
        ensureFeeDown10.ensureRate = 0.10;

        ensureFeeDown20.downPaymentRate = 20;
        ensureFeeDown20.ensureRate = 0.10;

        ensureFeeDown30.downPaymentRate = 30;
        ensureFeeDown30.ensureRate = 0.05;
        //保险费率
        insuranceRate = 0.09D;
        // insuranceRate stays a fraction here, and the field shows it as a percent: 0.09 gives
        // 9.00. validateInputs later reads that percent back into insuranceRate.
        insuranceEdit.setText(priceFormat.format(insuranceRate * 100));
        //默认利率
        interestRate24Down0 =new InterestRate();
        interestRate24Down10 = new InterestRate();
        interestRate24Down20 =new InterestRate();
        interestRate24Down30 =new InterestRate();

        interestRate36Down0 = new InterestRate();
        interestRate36Down10 =new InterestRate();
        interestRate36Down20 =new InterestRate();
        interestRate36Down30 =new InterestRate();

        interestRate24Down0.annualRate =0.11;
        interestRate24Down0.downPaymentRate =0;
        interestRate24Down0.loanPeriod =24;

        interestRate24Down10.annualRate =0.1;
        interestRate24Down10.downPaymentRate =10;
        interestRate24Down10.loanPeriod =24;

        interestRate24Down20.annualRate =0.09;
        interestRate24Down20.downPaymentRate =20;
        interestRate24Down20.loanPeriod =24;

        interestRate24Down30.annualRate =0.09;
        interestRate24Down30.downPaymentRate =30;
        interestRate24Down30.loanPeriod =24;

        interestRate36Down0.annualRate =0.11;
        interestRate36Down0.downPaymentRate =0;
        interestRate36Down0.loanPeriod =36;

        interestRate36Down10.annualRate =0.1;
        interestRate36Down10.downPaymentRate =10;
        interestRate36Down10.loanPeriod =36;

        interestRate36Down20.annualRate =0.09;
        interestRate36Down20.downPaymentRate =20;
        interestRate36Down20.loanPeriod =36;

        interestRate36Down30.annualRate =0.09;
        interestRate36Down30.downPaymentRate =30;
        interestRate36Down30.loanPeriod =36;

        gpsFee = 1200;
        gpsFee24 = 1200;
        gpsFee36 = 1200;

        investigationFee24 = 1900;
        investigationFee36 = 1900;

        investigationFee = 1900;
    }


    /**
     * Sorts each list in loanResult into the bracket fields. An entry whose key matches no bracket
     * is skipped, and when two entries share a bracket the later one wins. A null or empty list
     * leaves its fields unchanged, so a bracket may stay null and use the fallbacks later.
     */
    private void applyLoanResult() {
        //设置佣金费率
        if (loanResult.commissions != null){
            List<Commission> commissions = loanResult.commissions;
            for(int i=0 ;i<commissions.size();i++){
                Commission commission = commissions.get(i);
                // Commission keys are multiplied by 100 before comparing, so downPaymentRate must
                // be a fraction whose product is exactly 0, 10, 20 or 30. The ensure-fee and
                // interest-rate keys below are compared as whole percents.
                if(0 == commission.downPaymentRate*100 ){
                    commissionDown0 = commission;
                }else if(10 == commission.downPaymentRate*100){
                    commissionDown10 =commission;
                }else if(20 == commission.downPaymentRate*100){
                    commissionDown20 =commission;
                }else if(30 == commission.downPaymentRate*100){
                    commissionDown30 =commission;
                }
            }
        }

        //设置担保费
        if (loanResult.ensureFees != null && loanResult.ensureFees.size() > 0) {
            List<EnsureFee> ensureFees = loanResult.ensureFees;
            for(int i=0 ;i<ensureFees.size();i++){
                EnsureFee ensureFee = ensureFees.get(i);
                if(0 == ensureFee.downPaymentRate ){
                    ensureFeeDown0 =ensureFee;
                }else if(10 == ensureFee.downPaymentRate){
                    ensureFeeDown10 =ensureFee;
                }else if(20 == ensureFee.downPaymentRate){
                    ensureFeeDown20 =ensureFee;
                }else if(30 == ensureFee.downPaymentRate){
                    ensureFeeDown30 =ensureFee;
                }
            }
        }

        //设置保险费
        if (loanResult.insurances != null && loanResult.insurances.size() > 0) {
            // Only the first insurance entry is used, and its fraction is displayed as a percent.
            // When the list is null or empty, nothing here writes insuranceEdit.
            insuranceRate = loanResult.insurances.get(0).insuranceRate;
            insuranceEdit.setText(priceFormat.format(insuranceRate * 100));
        }

        //设置利率
        if (loanResult.interestRates != null && loanResult.interestRates.size() > 0) {
            List<InterestRate> interestRates = loanResult.interestRates;
            for(int i=0 ;i<interestRates.size();i++){
                InterestRate interestRate = interestRates.get(i);
                // Both the down-payment percent and the term must match. Entries with periods
                // other than 24 or 36 are skipped.
                if(0 == interestRate.downPaymentRate && 24 == interestRate.loanPeriod){
                    interestRate24Down0 =interestRate;
                }else if(10 == interestRate.downPaymentRate && 24 == interestRate.loanPeriod){
                    interestRate24Down10 =interestRate;
                }else if(20 == interestRate.downPaymentRate && 24 == interestRate.loanPeriod){
                    interestRate24Down20 =interestRate;
                }else if(30 == interestRate.downPaymentRate && 24 == interestRate.loanPeriod){
                    interestRate24Down30 =interestRate;
                }else if(0 == interestRate.downPaymentRate && 36 == interestRate.loanPeriod){
                    interestRate36Down0 =interestRate;
                }else if(10 == interestRate.downPaymentRate && 36 == interestRate.loanPeriod){
                    interestRate36Down10 =interestRate;
                }else if(20 == interestRate.downPaymentRate && 36 == interestRate.loanPeriod){
                    interestRate36Down20 =interestRate;
                }else if(30 == interestRate.downPaymentRate && 36 == interestRate.loanPeriod){
                    interestRate36Down30 =interestRate;
                }

            }
        }

        //设置gps费
        if (loanResult.gPSs != null && loanResult.gPSs.size() > 0) {
            List<GPS> gpss = loanResult.gPSs;
            for(int i=0 ;i<gpss.size();i++){
                GPS gps = gpss.get(i);
                // The GPS fee is read from the entry's costInvestigation field. Any period other
                // than 24 or 36 sets gpsFee to 1200 instead of filling a per-term field.
                if(gps.loanPeriod == 24){
                    gpsFee24 =gps.costInvestigation;
                }else if(gps.loanPeriod == 36){
                    gpsFee36 =gps.costInvestigation;
                }else{
                    gpsFee =1200;
                }
            }
        }

        //更新尽调费
        if(loanResult.investigations != null && loanResult.investigations.size() > 0) {
            List<Investigation> investigations = loanResult.investigations;
            for(int i=0 ;i<investigations.size();i++){
                Investigation investigation = investigations.get(i);
                // Any period other than 24 or 36 sets investigationFee to 1900. addCostItems later
                // overwrites that value from the per-term fields.
                if(investigation.loanPeriod == 24){
                    investigationFee24 =investigation.costInvestigation;
                }else if(investigation.loanPeriod == 36){
                    investigationFee36 =investigation.costInvestigation;
                }else{
                    investigationFee=1900;
                }
            }
        }
    }


    @Override
    protected void registerListeners() {
        super.registerListeners();
        // When the price field loses focus, its text is reparsed without commas and rewritten with
        // grouping, so 250000 becomes 250,000.00. An empty field is left alone.
        priceTotalEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(priceTotalEdit.getText().toString())) {
                    double value = Double.parseDouble(priceTotalEdit.getText().toString().replaceAll(",", ""));
                    priceTotalEdit.setText(priceFormat.format(value));
                }
            }
        });

        // Re-selects the interest bracket when the term changes, using downPaymentRate as the
        // down-payment watcher last stored it. Nothing happens while either field is empty or the
        // stored rate is negative. Terms above 24 use the 36-month table. The brackets are [0,10),
        // [10,20), [20,30) and 30 or more, so 25 months with 15% down uses interestRate36Down10.
        loanMonthsEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (downPaymentRate < 0) {
                    return;
                }
                if (TextUtils.isEmpty(downPaymentEdit.getText().toString())) {
                } else if (TextUtils.isEmpty(loanMonthsEdit.getText().toString())) {
                } else {
                    loanMonths = Integer.parseInt(loanMonthsEdit.getText().toString());
                    if (loanMonths > 24) {
                        if (downPaymentRate >= 30) {
                            updateInterestRate(interestRate36Down30, 30);
                        } else if (downPaymentRate >= 20 && downPaymentRate < 30) {
                            updateInterestRate(interestRate36Down20, 20);
                        } else if (downPaymentRate >= 10 && downPaymentRate < 20) {
                            updateInterestRate(interestRate36Down10, 10);
                        } else if (downPaymentRate >= 0 && downPaymentRate < 10) {
                            updateInterestRate(interestRate36Down0, 0);
                        }
                    } else {
                        if (downPaymentRate >= 30) {
                            updateInterestRate(interestRate24Down30, 30);
                        } else if (downPaymentRate >= 20 && downPaymentRate < 30) {
                            updateInterestRate(interestRate24Down20, 20);
                        } else if (downPaymentRate >= 10 && downPaymentRate < 20) {
                            updateInterestRate(interestRate24Down10, 10);
                        } else if (downPaymentRate >= 0 && downPaymentRate < 10) {
                            updateInterestRate(interestRate24Down0, 0);
                        }
                    }
                }
            }
        });

        // Re-selects the guarantee-fee, commission and interest brackets whenever the down-payment
        // percent changes. Unparseable text is caught and logged, leaving the other fields
        // untouched. A negative value is stored but matches no bracket.
        downPaymentEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                } else {
                    try {
                        double downPayment = Double.parseDouble(s.toString());
                        // The raw value is stored before the clamp below, so the loan-month
                        // watcher sees it at once.
                        downPaymentRate =downPayment;
                        // setText re-enters this watcher with 99, which stores 99 as
                        // downPaymentRate. The outer call then continues with its original value,
                        // which falls in the same 30-or-more bracket. Entering 150, for example,
                        // ends with the field at 99.00 and downPaymentRate at 99.
                        if (downPayment > 99 - 0D) {
                            downPaymentEdit.setText(priceFormat.format(99));
                        }
                        // Each bracket writes the ensure fee into the margin field and the
                        // commission percent into the guarantee field. Without a commission, the
                        // guarantee falls back to 3.00 for 20% and above, 3.50 for 10–20% and 4.00
                        // below 10%.
                        if (downPayment >= 30) {
                            updateEnsureFee(ensureFeeDown30,30);
                            if (commissionDown30 == null){
                                guaranteeRatioEdit.setText(priceFormat.format(3.0));
                            }else{
                                guaranteeRatioEdit.setText(priceFormat.format(commissionDown30.commissionRate * 100));
                            }

                        } else if (downPayment >= 20 && downPayment < 30) {
                            updateEnsureFee(ensureFeeDown20,20);
                            if (commissionDown20 == null){
                                guaranteeRatioEdit.setText(priceFormat.format(3.0));
                            }else{
                                guaranteeRatioEdit.setText(priceFormat.format(commissionDown20.commissionRate * 100));
                            }
                        } else if (downPayment >= 10 && downPayment < 20) {
                            updateEnsureFee(ensureFeeDown10,10);
                            if (commissionDown10 == null){
                                guaranteeRatioEdit.setText(priceFormat.format(GUARANTEE_DEFALT * 100));
                            }else{
                                guaranteeRatioEdit.setText(priceFormat.format(commissionDown10.commissionRate * 100));
                            }
                        } else if (downPayment >= 0 && downPayment < 10) {
                            updateEnsureFee(ensureFeeDown0,0);
                            if (commissionDown0 == null){
                                guaranteeRatioEdit.setText(priceFormat.format(GUARANTEE_DEFALT * 100 + 0.5));
                            }else{
                                guaranteeRatioEdit.setText(priceFormat.format(commissionDown0.commissionRate * 100));
                            }
                        }
                        // The interest bracket is chosen only once a term is present, with the
                        // same 24/36 split as the loan-month watcher.
                        if (TextUtils.isEmpty(loanMonthsEdit.getText().toString())) {
                        } else {
                            loanMonths = Integer.parseInt(loanMonthsEdit.getText().toString());
                            if (loanMonths > 24 ) {
                                if (downPayment >= 30) {
                                    updateInterestRate(interestRate36Down30,30);
                                } else if (downPayment >= 20 && downPayment < 30) {
                                    updateInterestRate(interestRate36Down20,20);
                                } else if (downPayment >= 10 && downPayment < 20) {
                                    updateInterestRate(interestRate36Down10,10);
                                } else if (downPayment >= 0 && downPayment < 10) {
                                    updateInterestRate(interestRate36Down0,0);
                                }
                            } else {
                                if (downPayment >= 30) {
                                    updateInterestRate(interestRate24Down30,30);
                                } else if (downPayment >= 20 && downPayment < 30) {
                                    updateInterestRate(interestRate24Down20,20);
                                } else if (downPayment >= 10 && downPayment < 20) {
                                    updateInterestRate(interestRate24Down10,10);
                                } else if (downPayment >= 0 && downPayment < 10) {
                                    updateInterestRate(interestRate24Down0,0);
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Records the selected position; ViewUtils.applyDefaultTextColor receives the selected
        // item's view.
        loanTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View view, int index, long arg3) {
                ViewUtils.applyDefaultTextColor(view);
                loanTypeIndex = index;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                LogUtil.logDebug("onNothingSelected");
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im.isActive()) {
                    im.hideSoftInputFromWindow(startButton.getWindowToken(), 0);
                }
                calculate();
            }
        });
    }

    /**
     * Builds the result rows from validated inputs. Invalid input leaves the list empty because it
     * was cleared first, and a loanTypeIndex other than 0 or 1 also yields an empty list. Both
     * plans begin with the nine cost rows from addCostItems.
     */
    private void calculate() {
        // The list is cleared before validation, and the adapter is notified whether or not the
        // input is valid.
        resultItems.clear();
        if (validateInputs()) {
            // Rewrites the price in grouped form in case it was typed without commas and the field
            // never lost focus.
            double value = Double.parseDouble(priceTotalEdit.getText().toString().replaceAll(",", ""));
            priceTotalEdit.setText(priceFormat.format(value));
            if(loanTypeIndex == 0){
                addCostItems();
                // Annuity plan on the financed amount, price × (1 − down/100). Example: 100,000
                // financed at 9% a year (monthlyRate 0.0075) for 24 months gives about 4,568.47 a
                // month and a total of about 109,643.30. The loan-total row is then about
                // 9,643.30, the total minus the financed amount.
                double monthlyPayment = calculateAnnuityPayment(carPrice - (carPrice * downPaymentRate / 100),
                                        monthlyRate, loanMonths);
                double total = loanMonths * monthlyPayment;
                double loans = total -(carPrice - (carPrice * downPaymentRate / 100));

                resultItems.add(new CalculatorItem(getString(R.string.calculator_payTotal),
                                                        priceFormat.format(total)));
                resultItems.add(new CalculatorItem(getString(R.string.calculator_payPerMonth),
                                                        priceFormat.format(monthlyPayment)));
                resultItems.add(new CalculatorItem(getString(R.string.calculator_loanTotal),
                                                        priceFormat.format(loans)));
            }else if(1 == loanTypeIndex){
                addCostItems();
                List<Double> permontItem = new ArrayList<Double>();
                double perTotal = 0;
                double lasttPayment = 0;
                // Equal-principal plan. lasttPayment holds the principal repaid before month i,
                // starting at 0, so each month pays a fixed principal share plus interest on what
                // remains. With 120,000 financed over 24 months at 0.0075, month 1 is 5,000 + 900
                // = 5,900 and month 2 is 5,000 + 115,000 × 0.0075 = 5,862.50.
                for (int i = 1; i <= loanMonths; i++) {
                    double perMothPice = calculateEqualPrincipalPayment(carPrice - (carPrice * downPaymentRate / 100),
                            lasttPayment,
                            monthlyRate, loanMonths);
                    lasttPayment = i * ((carPrice - (carPrice * downPaymentRate / 100)) / loanMonths);
                    perTotal = perTotal + perMothPice;
                    permontItem.add(perMothPice);
                }
                resultItems.add(new CalculatorItem(getString(R.string.calculator_payTotal),
                        priceFormat.format(perTotal)));

                // Interest paid: the sum of the monthly payments minus the financed amount.
                double loansTatal = perTotal -(carPrice - (carPrice * downPaymentRate / 100));
                resultItems.add(new CalculatorItem(getString(R.string.calculator_loanTotal),
                        priceFormat.format(loansTatal)));

                // Adds one row per month, titled from calculator_permonth with the 1-based month
                // number.
                for(int i =0 ;i <permontItem.size();i++){
                    resultItems.add(new CalculatorItem(getString(R.string.calculator_permonth, (i + 1)),
                            priceFormat.format(permontItem.get(i))));
                }
            }
        }
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Writes a bracket's ensure-fee percent into the margin field, so ensureRate 0.10 shows 10.00.
     * A null fee or a rate of zero or less uses the fixed 15, 10, 10 or 5 for brackets 0, 10, 20
     * and 30. Any other payment value leaves the field unchanged.
     */
    private void updateEnsureFee(EnsureFee ensureFee,int payment ) {
        if (ensureFee != null && ensureFee.ensureRate*100 > 0){
            double marginRatio = ensureFee.ensureRate *100;
            marginRatioEdit.setText(priceFormat.format(marginRatio));
        }else {
            switch (payment) {
                case 0:
                    marginRatioEdit.setText(priceFormat.format(15));
                    break;
                case 10:
                    marginRatioEdit.setText(priceFormat.format(10));
                    break;
                case 20:
                    marginRatioEdit.setText(priceFormat.format(10));
                    break;
                case 30:
                    marginRatioEdit.setText(priceFormat.format(5));
                    break;
            }
        }
    }


    /**
     * Sets monthlyRate to the annual fraction divided by 12 and shows the annual percent: 0.09
     * gives 0.0075 and 9.00. A null rate, or one of zero or less, falls back to 11, 10, 9 and 9
     * percent for brackets 0, 10, 20 and 30.
     */
    private void updateInterestRate(InterestRate interestRate, int payment) {
        if (interestRate != null && interestRate.annualRate > 0) {
            double interestRates = interestRate.annualRate;
            monthlyRate = interestRates / 12;
            rateEdit.setText(priceFormat.format(interestRate.annualRate * 100));
        } else {
            switch (payment) {
                case 0:
                    monthlyRate = 0.11D / 12;
                    rateEdit.setText(priceFormat.format(11));
                    break;
                case 10:
                    monthlyRate = 0.1D / 12;
                    rateEdit.setText(priceFormat.format(10));
                    break;
                case 20:
                    monthlyRate = 0.09D / 12;
                    rateEdit.setText(priceFormat.format(9));
                    break;
                case 30:
                    monthlyRate = 0.09D / 12;
                    rateEdit.setText(priceFormat.format(9));
                    break;
            }
        }
    }


    /**
     * Adds the up-front cost rows, with their sum first. Every percentage here is a whole percent
     * set by validateInputs. Example: price 200,000, 20% down, margin 10, guarantee 3, insurance 9
     * and 36 months with the default fees gives 40,000 + 20,000 + 4,800 + 17,094.02 + 18,000 +
     * 3,000 + 1,900 + 1,200 = 105,994.02.
     */
    private void addCostItems() {
        double downPayment = carPrice * downPaymentRate / 100;
        double margin = carPrice * marginRatio / 100;
        // The guarantee is charged on the financed part only: (price − down payment) ×
        // guaranteeRate / 100.
        double guarantee = (carPrice - downPayment) * guaranteeRate / 100;
        double carTax = carPrice / 11.7D;

        // An insurance percent of zero falls back to the fraction 0.09, which is 9% of the price.
        // Validation allows 0 through 20.
        double insurance = carPrice * ((insuranceRate > 0 ? insuranceRate / 100 : 0.09));
        // A fixed 3,000 row that no input affects.
        double up = 3000D;
        // Terms above 24 months take the 36-month fees, matching the interest-table split in the
        // watchers.
        if (loanMonths >24) {
            investigationFee = investigationFee36;
            gpsFee = gpsFee36;
        } else {
            investigationFee = investigationFee24;
            gpsFee = gpsFee24;
        }
        double total = downPayment + margin + guarantee + carTax + insurance + up + investigationFee + gpsFee;
        resultItems.add(new CalculatorItem(getString(R.string.calculator_total), priceFormat.format(total)));
        resultItems.add(new CalculatorItem(getString(R.string.calculator_downPaymentPrice), priceFormat.format(downPayment)));
        resultItems.add(new CalculatorItem(getString(R.string.calculator_marginPrice), priceFormat.format(margin)));
        resultItems.add(new CalculatorItem(getString(R.string.calculator_guarantee), priceFormat.format(guarantee)));
        resultItems.add(new CalculatorItem(getString(R.string.calculator_purchase), priceFormat.format(carTax)));
        resultItems.add(new CalculatorItem(getString(R.string.calculator_insurance), priceFormat.format(insurance)));
        resultItems.add(new CalculatorItem(getString(R.string.calculator_up), priceFormat.format(up)));
        resultItems.add(new CalculatorItem(getString(R.string.calculator_investigation), priceFormat.format(investigationFee)));
        resultItems.add(new CalculatorItem(getString(R.string.calculator_gps), priceFormat.format(gpsFee)));
    }

    /**
     * Checks the seven fields in a fixed order and shows a toast for the first problem only: an
     * empty field, then an unparseable number, then an out-of-range value. Parsed values are
     * assigned to the fields as they are read, so a failed call can leave carPrice and the others
     * already updated. Returns true only after every range check passes and monthlyRate has been
     * set.
     */
    private boolean validateInputs() {
        boolean valid = false;

        if (TextUtils.isEmpty(priceTotalEdit.getText().toString())) {
            Toast.makeText(this, R.string.please_input_price, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(downPaymentEdit.getText().toString())) {
            Toast.makeText(this, R.string.please_input_downpayment, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(loanMonthsEdit.getText().toString())) {
            Toast.makeText(this, R.string.please_input_month, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(marginRatioEdit.getText().toString())) {
            Toast.makeText(this, R.string.please_input_margin, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(guaranteeRatioEdit.getText().toString())) {
            Toast.makeText(this, R.string.please_input_guarantee, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(rateEdit.getText().toString())) {
            Toast.makeText(this, R.string.please_input_interest, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(insuranceEdit.getText().toString())) {
            Toast.makeText(this, R.string.please_input_insurance, Toast.LENGTH_LONG).show();
        } else {
            double rate;
            try {
                String price = priceTotalEdit.getText().toString();
                // Both branches parse the same text; the comma branch strips the grouping that
                // priceFormat adds.
                if (price.contains(",")){
                    carPrice = Double.parseDouble(priceTotalEdit.getText().toString().replaceAll(",", ""));
                }else{
                    carPrice = Double.parseDouble(price);
                }
                downPaymentRate = Double.parseDouble(downPaymentEdit.getText().toString());
                loanMonths = Integer.parseInt(loanMonthsEdit.getText().toString());
                marginRatio = Double.parseDouble(marginRatioEdit.getText().toString());
                guaranteeRate = Double.parseDouble(guaranteeRatioEdit.getText().toString());
                // rate is range-checked and, when all inputs are valid, replaces the monthlyRate
                // set by updateInterestRate.
                rate = Double.parseDouble(rateEdit.getText().toString());
                insuranceRate = Double.parseDouble(insuranceEdit.getText().toString());
            } catch (Exception e) {
                Toast.makeText(this, R.string.please_input, Toast.LENGTH_LONG).show();
                return valid;
            }

            // Accepted ranges, bounds inclusive: price 1 to 99,999,999; down payment 0–99; term
            // 7–36 months; margin 0–20; guarantee 0–10; rate and insurance 0–20, all in percent.
            if (carPrice > 99999999D || carPrice < 1D) {
                Toast.makeText(this, R.string.err_car_total_num_tip, Toast.LENGTH_LONG).show();
            } else if (downPaymentRate > 99D || downPaymentRate < 0D) {
                Toast.makeText(this, R.string.err_down_payment_tip, Toast.LENGTH_LONG).show();
            } else if (loanMonths > 36 || loanMonths < 7) {
                Toast.makeText(this, R.string.err_loan_mouth_tip, Toast.LENGTH_LONG).show();
            } else if ((marginRatio > 20) || marginRatio < 0) {
                Toast.makeText(this, R.string.err_margin_ratio_tip, Toast.LENGTH_LONG).show();
            } else if (guaranteeRate > 10 || guaranteeRate < 0) {
                Toast.makeText(this, R.string.err_guarantee_ratio_tip, Toast.LENGTH_LONG).show();
            } else if (rate > 20 || rate < 0) {
                Toast.makeText(this, R.string.err_interest_rate_tip, Toast.LENGTH_LONG).show();
            } else if (insuranceRate > 20 || insuranceRate < 0) {
                Toast.makeText(this, R.string.err_insurance_tip, Toast.LENGTH_LONG).show();
            } else {
                // Converts the percent to a monthly fraction: 9 becomes 9 / 100 / 12 = 0.0075.
                monthlyRate = rate / 100 / 12;
                valid = true;
            }
        }

        return valid;
    }

    /**
     * 每月还款固定算法（等额本息）
     *
     * @param loanAmount     贷款本金
     * @param rate           月利率（年利率/12）
     * @param repaymentCount 总期数
     */
    public double calculateAnnuityPayment(double loanAmount, double rate, int repaymentCount) {
        // Annuity formula L·r·(1+r)^n / ((1+r)^n − 1). With L = 100,000, r = 0.0075 and n = 24,
        // (1+r)^n ≈ 1.1964 and the payment ≈ 4,568.47.
        return loanAmount * rate * Math.pow(1 + rate, repaymentCount) / (Math.pow(1 + rate, repaymentCount) - 1);
    }
    /**
     * 每月递减还款公式（等额本金）
     *
     * @param loanAmount     贷款本金
     * @param residueAmount  当前还贷时剩余的本金
     * @param rate           月利率（年利率/12）
     * @param repaymentCount 总期数
     */
    public double calculateEqualPrincipalPayment(double loanAmount, double residueAmount, double rate, int repaymentCount) {
        // The principal share is constant, and interest is charged on loanAmount − residueAmount.
        // calculate passes the principal already repaid as residueAmount, so each payment drops by
        // loanAmount / repaymentCount × rate: 5,000 × 0.0075 = 37.50 in the calculate example.
        return loanAmount / repaymentCount + (loanAmount - residueAmount) * rate;
    }

    /**
     * Limits an EditText to two digits after the first decimal point by undoing any edit that goes
     * past that. beforeStr captures the text before each change; when a change leaves three or
     * more decimals, the earlier text is restored and the cursor moved to its end. Typing 5 into
     * 12.34 gives 12.345, where 6 − 1 − 2 = 3 > 2, so 12.34 comes back. The restoring setText
     * passes through this watcher again but stays within the limit, so it does not loop.
     */
    private void restrictDecimalPlaces(final EditText editText) {
        editText.addTextChangedListener(new SimpleTextWatcher() {

            String beforeStr = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editStr = s.toString();
                if (editStr.contains(".")) {
                    if (s.length() - 1 - editStr.toString().indexOf(".") > 2) {
                        String restored = beforeStr;
                        editText.setText(restored);
                        editText.setSelection(restored.length());
                    }
                }
            }
        });
    }

    /**
     * One result row: a label and its already formatted value.
     */
    static class CalculatorItem implements Serializable {
        public String title, content;

        public CalculatorItem(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Renders CalculatorItem rows, finding each row's views through ListAdapter2's holder.
     */
    class CalculatorAdapter extends ListAdapter2<CalculatorItem> {
        public CalculatorAdapter(Context context, int viewResID, List<CalculatorItem> dataSource) {
            super(context, viewResID, dataSource);
        }

        @Override
        public View getItemView(final int position, View convertView, ListAdapter2<CalculatorItem>.ViewHolder holder) {
            TextView titleText = (TextView) holder.findView(R.id.tv_title);
            TextView contentText = (TextView) holder.findView(R.id.tv_content);
            View div = holder.findView(R.id.div);
            // The divider under the last row is hidden. Both branches set visibility explicitly,
            // so every row gets a definite state.
            if (position == mData.size() - 1) {
                div.setVisibility(View.INVISIBLE);
            } else {
                div.setVisibility(View.VISIBLE);
            }
            final CalculatorItem calculatorItem = (CalculatorItem) getItem(position);
            // Rows are highlighted by comparing titles with the calculator_total and
            // calculator_payTotal strings: the cost sum and the repayment total get bg_color, and
            // all other rows get white.
            if (CarCalculatorActivity.this.getString(R.string.calculator_total).equals(calculatorItem.getTitle()) ||
                    CarCalculatorActivity.this.getString(R.string.calculator_payTotal).equals(calculatorItem.getTitle())) {
                convertView.setBackgroundColor(CarCalculatorActivity.this.getResources().getColor(R.color.bg_color));
            } else {
                convertView.setBackgroundColor(CarCalculatorActivity.this.getResources().getColor(R.color.white));
            }

            titleText.setText(calculatorItem.getTitle());
            if (TextUtils.isEmpty(calculatorItem.content)) {
                try {
                    contentText.setText(priceFormat.format(Double.valueOf(calculatorItem.getContent())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                contentText.setText(calculatorItem.content);
            }

            return convertView;
        }
    }
}
