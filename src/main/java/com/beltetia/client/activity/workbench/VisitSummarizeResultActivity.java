/*
 * Shows the stored details of one visit summary, fetched from the server by task id, and lets the
 * user call the visited customer. launch passes the id in the intent, and setupView reads it and
 * starts loadDetail. When the request succeeds, showDetail fills the header and address. It then
 * switches between a failure-reason layout and a normal layout that has an optional invoice
 * section. If the request fails, a no-data view is shown. The user id and domain id saved from the
 * response feed the dialing path in onClick and callCustomer, so tapping call before the load
 * finishes uses their default zero values.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.android.bean.Phone;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.MobileCollection;
import com.beltetia.client.bean.workbench.VisitHistoryDetail;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.mobile.helper.CallTrace;
import com.beltetia.client.mobile.helper.Callback;
import com.beltetia.client.mobile.helper.PhoneHelper;
import com.beltetia.client.task.workbench.VisitHistoryDetailTask;
import com.beltetia.telephony.CallDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拜访小结详情
 */

public class VisitSummarizeResultActivity extends AdminBaseActivity {
    @Bind(R.id.iv_tell)
    ImageView mIvTell;
    @Bind(R.id.iv_head)
    ImageView mIvHead;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_company_name)
    TextView mTvCompanyName;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_choice)
    TextView mTvChoice;
    @Bind(R.id.tv_product_used)
    TextView mTvProductUsed;
    @Bind(R.id.tv_talk_content)
    TextView mTvTalkContent;
    @Bind(R.id.tv_failure_Reason)
    TextView mTvFailReason;
    @Bind(R.id.tv1)
    TextView mTv1;
    @Bind(R.id.tv2)
    TextView mTv2;
    @Bind(R.id.tv3)
    TextView mTv3;
    @Bind(R.id.tv4)
    TextView mTv4;
    @Bind(R.id.tv_no_data)
    TextView mTvNodata;
    @Bind(R.id.tv_accept)
    TextView mTvAccept;
    @Bind(R.id.tv_invoice)
    TextView mTvInvoice;
    @Bind(R.id.tv_need)
    TextView mTvNeed;
    @Bind(R.id.tv_amount)
    TextView mTvAmount;
    @Bind(R.id.tv_invoice_problem)
    TextView mTvInvoiceProblem;
    @Bind(R.id.rl_accept)
    RelativeLayout mRlAccept;
    @Bind(R.id.rl_need)
    RelativeLayout mRlNeed;
    @Bind(R.id.rl_amount)
    RelativeLayout mRlAmount;
    @Bind(R.id.rl_invoice)
    RelativeLayout mRlInvoice;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.tv_evalue_content)
    TextView mTvEvalueContent;
    /**
     * Read from the launch intent and sent twice: as the detail request parameter and as
     * workOrderId when a call is dispatched.
     */
    private String taskId;
    /**
     * Filled from detail.userId on a successful load and remains 0 until then.
     */
    private long targetUserId;
    private long domainId;
    /**
     * Set only by the VOIP dial callback, and only when it returns a non-empty mobile number.
     */
    private MobileCollection customer;

    /**
     * @param taskId   客户id拜访小结id
     */
    public static void launch(Activity activity, String taskId) {
        // The "taskId" extra key must match the key that setupView reads, or the activity loads
        // with a null id.
        Intent intent = new Intent(activity, VisitSummarizeResultActivity.class);
        intent.putExtra("taskId", taskId);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.visit_summarize_result;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_visit_summarize_result;
    }

    /**
     * Views are bound before loadDetail runs because the request callbacks write to the bound
     * fields.
     */
    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        taskId = getIntent().getStringExtra("taskId");
        loadDetail();
    }

    private void loadDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        // An anonymous subclass of the task: onSucceed passes the result to showDetail, and
        // onError switches the screen to the no-data state.
        new VisitHistoryDetailTask(this) {
            @Override
            protected void onSucceed(VisitHistoryDetail object) {
                VisitHistoryDetail detail = object;
                showDetail(detail);

            }

            protected void showDetail(VisitHistoryDetail detail) {
                // Here super refers to VisitHistoryDetailTask, so the base success handling runs
                // from inside showDetail, before any view is filled.
                super.onSucceed(detail);
                targetUserId=detail.userId;
                domainId=detail.domainId;
                if (!TextUtils.isEmpty(detail.avatar)) {
                    ImageDisplayHelper.displayImageWithOptions(detail.avatar,
                            mIvHead, ImageDisplayHelper.createDefaultAvatarOptions());
                }

                // Joins the two name parts. With username "A" and realname "B" the result is "A |
                // B". With only one part present, that part is shown alone. With neither, "暂无" is
                // shown.
                String name = "";
                if (!TextUtils.isEmpty(detail.username)) {
                    name = detail.username;
                }
                if (!TextUtils.isEmpty(detail.realname)) {
                    name = TextUtils.isEmpty(name) ? detail.realname : name + " | " + detail.realname;
                }
                name = "".equals(name) ? "暂无" : name;
                mTvName.setText(name.trim());
                // An empty company name is shown as "无" inside the formatted string resource.
                mTvCompanyName.setText(getString(R.string.company_name_, TextUtils.isEmpty(detail.companyName) ? "无" : detail.companyName));
                // Builds "address（park，door）". For example, "X" + "P" + "D" gives "X（P，D）". With
                // no door number the trailing comma is removed, so "X（P，" becomes "X（P）".
                String address = !TextUtils.isEmpty(detail.address) ? detail.address : "";
                address += "（";
                if (!TextUtils.isEmpty(detail.transPark)) {
                    address = address + detail.transPark + "，";

                }
                if (!TextUtils.isEmpty(detail.doorplateNumber)) {
                    address += detail.doorplateNumber;
                } else {
                    if (address.endsWith("，")) {
                        address = address.substring(0, address.length() - 1);
                    }
                }
                address += "）";
                // When address, park and door number are all empty, the string is exactly "（）",
                // and it is replaced with the no-address resource text.
                if ("（）".equals(address)) {
                    address = getString(R.string.enpty_no_address);
                }
                //如果没地址详细信息，则默认地址不显示括号
                if (address.endsWith("（）")) {
                    // Removes the two bracket characters, so address "X" alone becomes "X（）" and
                    // then "X".
                    address = address.substring(0, address.length() - 2);
                }

                mTvAddress.setText(address);
                // When smsScore is empty, the text is not changed and the layout's own text stays.
                if (!TextUtils.isEmpty(detail.smsScore)) {
                    mTvEvalueContent.setText(detail.smsScore);
                }

                // A non-empty failure reason selects the failure layout. The reason row is shown,
                // and the attitude, product, talk content and whole invoice section are hidden.
                if (!TextUtils.isEmpty(detail.failureReason)) {

                    mTvFailReason.setText(detail.failureReason);
                    mTvChoice.setVisibility(View.GONE);
                    mTvProductUsed.setVisibility(View.GONE);
                    mTvTalkContent.setVisibility(View.GONE);
                    mTvFailReason.setVisibility(View.VISIBLE);
                    mTv4.setVisibility(View.VISIBLE);
                    mTv1.setVisibility(View.GONE);
                    mTv2.setVisibility(View.GONE);
                    mTv3.setVisibility(View.GONE);
                    mTvInvoiceProblem.setVisibility(View.GONE);
                    mRlAccept.setVisibility(View.GONE);
                    mRlInvoice.setVisibility(View.GONE);
                    mRlAmount.setVisibility(View.GONE);
                    mRlNeed.setVisibility(View.GONE);
                } else {
                    // Normal layout: each empty value is shown as "无".
                    mTvChoice.setText(TextUtils.isEmpty(detail.attitude) ? "无" : detail.attitude);
                    mTvProductUsed.setText(TextUtils.isEmpty(detail.competitveProducts) ? "无" : detail.competitveProducts);
                    mTvTalkContent.setText(TextUtils.isEmpty(detail.visitResult) ? "无" : detail.visitResult);
                    // An empty needReceipt hides the invoice question and all four invoice rows.
                    if (TextUtils.isEmpty(detail.needReceipt)) {
                        mTvInvoiceProblem.setVisibility(View.GONE);
                        mRlAccept.setVisibility(View.GONE);
                        mRlInvoice.setVisibility(View.GONE);
                        mRlAmount.setVisibility(View.GONE);
                        mRlNeed.setVisibility(View.GONE);

                    } else {
                        // Only the exact value "1" counts as needing an invoice and shows all four
                        // rows. Any other non-empty value shows just the need row with "不需要".
                        if ("1".equals(detail.needReceipt)) {
                            mTvNeed.setText("需要");
                            mRlAccept.setVisibility(View.VISIBLE);
                            mRlInvoice.setVisibility(View.VISIBLE);
                            mRlAmount.setVisibility(View.VISIBLE);
                            mRlNeed.setVisibility(View.VISIBLE);
                            // acceptanceFee of 1 is shown as "能", and any other number as "不能".
                            mTvAccept.setText(detail.acceptanceFee == 1 ? "能" : "不能");
                            // The amount label comes from InvoiceAmountEnum's description for
                            // billingThreshold.
                            mTvAmount.setText(InvoiceAmountEnum.getConsignorTaskEnumEnum(detail.billingThreshold).getDesc());
                            mTvInvoice.setText(TextUtils.isEmpty(detail.expensesBill) ? "无" : detail.expensesBill);
                        } else {
                            mTvNeed.setText("不需要");
                            mRlAccept.setVisibility(View.GONE);
                            mRlInvoice.setVisibility(View.GONE);
                            mRlAmount.setVisibility(View.GONE);
                            mRlNeed.setVisibility(View.VISIBLE);
                        }

                    }
                    mTvFailReason.setVisibility(View.GONE);
                    mTv4.setVisibility(View.GONE);
                    mTvChoice.setVisibility(View.VISIBLE);
                    mTvProductUsed.setVisibility(View.VISIBLE);
                    mTvTalkContent.setVisibility(View.VISIBLE);
                    mTv1.setVisibility(View.VISIBLE);
                    mTv2.setVisibility(View.VISIBLE);
                    mTv3.setVisibility(View.VISIBLE);
                    // Repeats the needReceipt check so the invoice question is visible exactly
                    // when the invoice rows above can be.
                    mTvInvoiceProblem.setVisibility(TextUtils.isEmpty(detail.needReceipt) ? View.GONE : View.VISIBLE);
                }
                // Both branches end here by showing the content and hiding the no-data view, which
                // undoes the state onError sets.
                mScrollView.setVisibility(View.VISIBLE);
                mTvNodata.setVisibility(View.GONE);

            }

            // Returning true asks the task to show a progress dialog while the request runs.
            @Override
            protected boolean isShowProgressDialog() {
                return true;
            }

            @Override
            protected void onError() {
                super.onError();
                mScrollView.setVisibility(View.GONE);
                mTvNodata.setVisibility(View.VISIBLE);
            }
        }.execute(new HttpTask(params));


    }

    /**
     * Only the exact string "true" for USE_VOIP selects the VOIP path. The default "false", or any
     * other value such as "TRUE", takes the plain path. Both paths push the same trace path and
     * then dial with the ids saved by showDetail. Only the VOIP path passes a callback.
     */
    @OnClick(R.id.iv_tell)
    public void onClick() {
        boolean useVoip = "true".equals(AppOnlineConfig.getInstance().getValue("USE_VOIP", "false"));
        if (useVoip) {
            CallTrace.getInstance().push(getString(R.string.path_consignor_summarize_result), true);
            PhoneHelper.dialCustomer(this, targetUserId, domainId, CallTrace.getInstance().getPath(), new Callback<String>() {
                @Override
                public void onResult(String mobile) {
                    // An empty mobile ends here with no message. A non-empty one becomes a
                    // customer holding only that mobile, which is stored before callCustomer reads
                    // it.
                    if (!TextUtils.isEmpty(mobile)) {
                        MobileCollection customer = new MobileCollection();
                        customer.setMobile(mobile);
                        VisitSummarizeResultActivity.this.customer = customer;
                        callCustomer();
                    }
                }
            });

        } else {
            CallTrace.getInstance().push(getString(R.string.path_consignor_summarize_result), true);
            PhoneHelper.dialCustomer(this, targetUserId, domainId, CallTrace.getInstance().getPath(), null);

        }


    }

    /**
     * Collects the customer's numbers in a fixed order: mobile, mobile1, mobile2, mobile3, then
     * phone. Each number is added only if it is non-empty, with its Phone.Type ordinal as the
     * third argument. A null customer shows an error toast and dispatches nothing.
     */
    private void callCustomer() {
        if (customer == null) {
            Toast.makeText(this, R.string.get_customer_mobile_error, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Phone> phones = new ArrayList<>();
        String mobile = customer.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            phones.add(new Phone(mobile, Phone.Type.MOBILE, Phone.Type.MOBILE.ordinal()));
        }
        String mobile1 = customer.getMobile1();
        if (!TextUtils.isEmpty(mobile1)) {
            phones.add(new Phone(mobile1, Phone.Type.MOBILE_1, Phone.Type.MOBILE_1.ordinal()));
        }
        String mobile2 = customer.getMobile2();
        if (!TextUtils.isEmpty(mobile2)) {
            phones.add(new Phone(mobile2, Phone.Type.MOBILE_2, Phone.Type.MOBILE_2.ordinal()));
        }
        String mobile3 = customer.getMobile3();
        if (!TextUtils.isEmpty(mobile3)) {
            phones.add(new Phone(mobile3, Phone.Type.MOBILE_3, Phone.Type.MOBILE_3.ordinal()));
        }
        String phone = customer.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phones.add(new Phone(phone, Phone.Type.TEL, Phone.Type.TEL.ordinal()));
        }
        // These parameters go with the call request and link it to the target user and this visit
        // task.
        HashMap<String, Object> params = new HashMap<>();
        params.put("targetUserId", targetUserId);
        params.put("workOrderId", taskId);
        int domainId1 = 0;
        try {
            // The narrowing cast keeps only the low 32 bits of domainId, so 4294967297 would
            // become 1.
            domainId1 = (int) domainId;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Passes the collected numbers, the request path and the "CRM" tag to CallDispatcher,
        // which performs the actual call.
        CallDispatcher.dispatchCallWithParams(targetUserId, domainId1, phones, this, "/mobile/crm/make-call", "CRM", params);
    }
}
