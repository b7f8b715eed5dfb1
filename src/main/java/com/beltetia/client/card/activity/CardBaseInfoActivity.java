/*
 * Shows a card's stored details and lets the user report the card lost or claim the refund for a
 * lost card. onCreate reads the card record from the intent, binds the views and renders them. For
 * status 5, rendering also asks the server for the report-loss time and enables the button only
 * after a full week. The one report button sends a ReportLossTask for status 1 or a
 * ReportLossRefundTask with retry for status 5. Both success paths open
 * ReportCardLossSuccActivity.
 */
package com.beltetia.client.card.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvonix.enterprise.business.cardrule.predefined.UserType;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.card.operator.LicenseTypeResolver;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.task.FindCardByIdTask;
import com.beltetia.client.card.task.ReportLossRefundTask;
import com.beltetia.client.card.task.ReportLossTask;
import com.beltetia.client.util2.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片基本信息页
 */
public class CardBaseInfoActivity extends BaseActivity {
	/**
	 * Card record from the intent. Its status decides both the rendering and the request the
	 * report button sends. The server lookup for status 5 never replaces it.
	 */
	private RemoteCardInfo cardInfo;
	private TextView cardIdText;
	private TextView cardHolderText;
	private TextView cardTypeText;
	private TextView licenceNameText;
	private TextView idCardText;
	private TextView phoneText;
	private TextView balanceText;
	private TextView openCardTimeText;
	private TextView statusText;
	/**
	 * Serves as the report-loss button and, for status 5, as the refund button.
	 */
	private Button reportLossButton;

	@Bind(R.id.backImageView)
	View mBackView;
	@Bind(R.id.title)
	TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_base_info_activity);
		ButterKnife.bind(this);
		// Must follow ButterKnife.bind, because bindViews sets text on mTitle and visibility on
		// mBackView.
		initData();
		initListeners();
	}

	/**
	 * finish does not return from initData, so bindViews still runs, and renderCardInfo relies on
	 * its own null check.
	 */
	private void readCardInfo() {
		cardInfo = (RemoteCardInfo) getIntent().getSerializableExtra("INTENT_REMOTE_CARD_INFO");
		if (cardInfo == null) {
			finish();
		}
	}

	protected void initData() {
		readCardInfo();
		bindViews();
		renderCardInfo();
	}

	private void bindViews() {
		cardIdText = (TextView) findViewById(R.id.card_info_card_id_text);
		cardHolderText = (TextView) findViewById(R.id.card_info_card_holder_text);
		cardTypeText = (TextView) findViewById(R.id.card_info_card_type_text);
		licenceNameText = (TextView) findViewById(R.id.card_info_licence_name_text);
		idCardText = (TextView) findViewById(R.id.card_info_id_card_text);
		phoneText = (TextView) findViewById(R.id.card_info_phone_text);
		balanceText = (TextView) findViewById(R.id.card_info_balance_text);
		openCardTimeText = (TextView) findViewById(R.id.card_info_open_card_time_text);
		statusText = (TextView) findViewById(R.id.card_info_card_status_text);
		reportLossButton = (Button) findViewById(R.id.report_loss);

		mTitle.setText(R.string.card_info);
		mBackView.setVisibility(View.VISIBLE);
	}

	private void renderCardInfo() {
		// 没有卡信息时页面已关闭
		if (cardInfo == null) {
			return;
		}
		cardIdText.setText(cardInfo.cardNo);
		cardHolderText.setText(cardInfo.cardUserName);

		String typeName = UserType.getName(cardInfo.cardUserType);
		cardTypeText.setText(typeName);

		licenceNameText.setText(LicenseTypeResolver.getLicenseStringRes(cardInfo.cardUserPaperType));
		idCardText.setText(cardInfo.cardUserIdCard);
		phoneText.setText(cardInfo.cardUserMobile);
		balanceText.setText(String.format(getString(R.string.yuan), MoneyFormat.formatCents(cardInfo.balance)));
		openCardTimeText.setText(DateFormatUtils.format(cardInfo.createTime, "yyyy-MM-dd HH:mm:ss"));

		int cardStatusRes = R.string.card_status_ok;
		int status = cardInfo.status;

		// Status 5 has its own path. The label and button state are set only when FindCardByIdTask
		// answers, and the early return skips the generic handling below.
		if (status == 5) {
			//查询挂失退款状态
			reportLossButton.setText(getString(R.string.card_fund));

			final Map<String, Object> parameters = new HashMap<>();
			parameters.put("cardId", cardInfo.id);
			new FindCardByIdTask(this) {

				@Override
				protected void onSucceed(RemoteCardInfo remoteCardInfo) {
					// Both times must be positive before the week check. A zero or negative value
					// counts as not eligible.
					super.onSucceed(remoteCardInfo);
					//当前是否还处于挂失状态 判断是否超过一周
					if (remoteCardInfo.reportLossTime > 0 && remoteCardInfo.now > 0 &&
							isLossOverWeek(remoteCardInfo.reportLossTime, remoteCardInfo.now)) {
						//已经超过一周 可申请退款
						statusText.setText(getString(R.string.card_status_report_loss));
						reportLossButton.setEnabled(true);
					} else {
						//未超过一周或无法获取时间 禁用按钮
						statusText.setText(getString(R.string.card_status_loss_handle));
						reportLossButton.setEnabled(false);
					}
				}

				@Override
				protected void onError() {
					super.onError();
					//获取失败 禁用按钮
					statusText.setText(getString(R.string.card_status_loss_handle));
					reportLossButton.setEnabled(false);
				}

				@Override
				protected void onCancel() {
					super.onCancel();
					//请求取消 禁用按钮
					statusText.setText(getString(R.string.card_status_loss_handle));
					reportLossButton.setEnabled(false);
				}
			}.execute(new HttpTask(parameters));

			return;
		}

		// Status 4 sets its label and shows a toast, then closes the page. Status 1 and any
		// unmatched value keep the ok label.
		if (4 == status) {
			cardStatusRes = R.string.card_status_cancel;
			ToastHelper.getInstance().makeText(R.string.card_status_tips_cancel).show();
			finish();
		} else if (3 == status) {
			cardStatusRes = R.string.card_status_expired;
		} else if (2 == status) {
			cardStatusRes = R.string.card_status_lock;
		}
		statusText.setText(getString(cardStatusRes));
		// Only status 1 keeps the report button enabled. Statuses 2, 3, 4 and any other value
		// disable it.
		if (1 != status) {
			reportLossButton.setEnabled(false);
		}
	}

	/**
	 * Treats both times as milliseconds. The threshold is 7 × 24 × 60 × 60 × 1000 = 604,800,000,
	 * which fits in an int and is widened to long for the comparison. A difference of exactly
	 * 604,800,000 counts as a week; 604,799,999 does not.
	 */
	private boolean isLossOverWeek(long reportLossTime, long now) {
		return  (now - reportLossTime >= 1000 * 60 * 60 * 24 * 7);
	}

	protected void initListeners() {
		findViewById(R.id.report_loss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//上报到后台
				final HashMap<String, Object> parameters = new HashMap<>();
				// Branches on the status from the intent. For any status other than 1 or 5, a
				// click sends nothing.
				if (cardInfo.status == 1) {
					parameters.put("cardNumber", cardInfo.cardNo);
					parameters.put("cardId", cardInfo.id);
					ReportLossTask task = new ReportLossTask(CardBaseInfoActivity.this) {
						@Override
						protected void onSucceed(Void result) {
							super.onSucceed(result);
							reportLossButton.setEnabled(false);
							// The button is disabled before the success screen opens. The last
							// argument is 1 on this report path and 2 on the refund path.
							ReportCardLossSuccActivity.start(CardBaseInfoActivity.this, cardInfo.balance, 1);
						}
					};
					task.execute(new HttpTask(parameters));
				} else if (cardInfo.status == 5) {
					parameters.put("cardId", cardInfo.id);
					reportLossWithRetry(parameters);
				}
			}
		});
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Sends the refund request. On error it shows a dialog whose retry calls this method again
	 * with the same parameter map, so retries have no limit. Discard only logs and leaves the page
	 * open.
	 */
	private void reportLossWithRetry(final HashMap<String, Object> params) {
		ReportLossRefundTask task = new ReportLossRefundTask(CardBaseInfoActivity.this) {
			@Override
			protected void onSucceed(Void result) {
				super.onSucceed(result);
				reportLossButton.setEnabled(false);
				ReportCardLossSuccActivity.start(CardBaseInfoActivity.this, cardInfo.balance, 2);
			}

			@Override
			protected void onError() {
				super.onError();
				DialogParams dialogParams = new DialogParams("", getString(R.string.card_fund_handle_failed),
						DialogLevel.ALERT, getString(R.string.card_open_discard), getString(R.string.retry));
				dialogParams.leftBtnColor = getResources().getColor(R.color.color_MC2);
				dialogParams.rightBtnClolr = getResources().getColor(R.color.color_AC1);
				DialogBuilder.create(CardBaseInfoActivity.this, dialogParams, new DialogClickListener() {
					@Override
					public void onLeftBtnClick(CommonDialog dialog, View v) {
						LogUtil.logDebug("onLeftBtnClick");
					}

					@Override
					public void onRightBtnClick(CommonDialog dialog, View v) {
						reportLossWithRetry(params);
					}
				}).show();
			}
		};
		task.execute(new HttpTask(params));
	}
}
