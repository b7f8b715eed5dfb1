/*
 * Lets the user find a card in one of two ways. A typed search key goes to a server search, and
 * the matches open ChoiceCardActivity. The read button instead reads a physical card through
 * CardBalanceOperator, which then drives a chain of callbacks. onSucceed4 stores the card number
 * and asks the operator to write user info. onUserInfoRead triggers a server lookup by that
 * number, and the lookup passes the remote balance back through setBalanceValue. onBalanceRead
 * then forwards the stored card to handleSelectedCard. The listener is attached in onResume and
 * removed in onPause, so callbacks reach this screen only while it is in the foreground.
 */
package com.beltetia.client.card.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvonix.enterprise.business.cardrule.model.CardBalance;
import com.zalvonix.enterprise.business.cardrule.model.CardUserInfo;
import com.solnorix.dialog.AlertDialogBuilder;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.listener.OnViewClickListener;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.card.adapter.CardFunction;
import com.beltetia.client.card.adapter.SearchCardAdapter;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.operator.CardBalanceOperator;
import com.beltetia.client.card.operator.CardReadCallback;
import com.beltetia.client.card.task.FindCardByNoTask;
import com.beltetia.client.card.task.SearchCardsTask;
import com.beltetia.client.view.CustomProgressDialog;
import com.beltetia.client.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索页面。<br>
 * intent 中需要设置NEXT_ACTIVITY字段，表示点击结果之后跳转到哪个页面。
 */
public class SearchCardActivity extends BaseActivity implements CardReadCallback {
    private ListView listView;
    private Button doButton;
    private SearchCardAdapter adapter;
    private SearchView searchView;

    private Dialog progressDialog;
    private CardBalanceOperator presenter;
    /**
     * Read from the intent; when null, picking a single card does nothing because
     * handleSelectedCard checks it.
     */
    private Class nextActivity;

    /**
     * Set by onSucceed4 and reset to "" by onFailed; loadCardInfo sends it as the "cardNo" request
     * parameter.
     */
    private String cardNo;
    /**
     * Filled by the lookup in loadCardInfo and handed on by onBalanceRead once the operator
     * reports the balance.
     */
    private RemoteCardInfo cardInfo;

    @Bind(R.id.backImageView)
    View mBackView;
    @Bind(R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.card_search_activity);
        // Must run before initViews, which uses mTitle and mBackView through the generated binder.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter is created in onCreate through initViews, so it already exists by the time
        // this runs.
        presenter.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unregister();
    }

    protected void initViews() {
        // Creates the operator first so that onResume can register this activity as its listener.
        initPresenter();
        loadNextActivity();

        searchView = (SearchView) findViewById(R.id.search_card_searchview);
        doButton = (Button) findViewById(R.id.search_card_do_button);
        listView = (ListView) findViewById(R.id.search_card_listview);
        adapter = new SearchCardAdapter(this);
        listView.setAdapter(adapter);
        progressDialog = CustomProgressDialog.createProgressDialog(this, getString(R.string.read_card_ing));
        mTitle.setText(R.string.search_user);
        mBackView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.backImageView)
    void onBackButtonClick() {
        finish();
    }

    protected void initListeners() {
        // The result list starts hidden, and clearing or cancelling the search hides it again.
        listView.setVisibility(View.GONE);

        searchView.setOnSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                // An empty key only shows a toast and sends no request.
                if (TextUtils.isEmpty(key)) {
                    showToast(R.string.input_search_null);
                } else {
                    searchCards(key);
                }
            }

            @Override
            public void onClear() {
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                listView.setVisibility(View.GONE);
            }
        });

        doButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                startReadCard();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCard returns null for a position past the list end, which handleSelectedCard
                // reports as a card that was not opened.
                handleSelectedCard(adapter.getCard(position));
            }
        });
    }

    /**
     * Shows the progress dialog, and the read result then arrives through one of the
     * CardReadCallback methods below.
     */
    private void startReadCard() {
        showProgress();
        presenter.readCard();
    }

    /**
     * 处理选中的卡 <br>
     * 根据已经设置的next activity 的值，启动下一个页面或者弹出异常提示
     *
     * @param cardInfo 返回选择的卡信息，为空提示异常
     */
    private void handleSelectedCard(RemoteCardInfo cardInfo) {
        // Dismissed first because this method is also reached at the end of the card-read chain
        // while progress may still be showing.
        hideProgress();

        if (cardInfo == null) {
            ToastHelper.getInstance().makeText(R.string.recharge_no_open_card).show();
        } else if (nextActivity != null) {
            // ChoiceCardActivity takes a list, so the single card is wrapped in a one-element
            // list.
            ArrayList<RemoteCardInfo> cardInfos = new ArrayList<RemoteCardInfo>();
            cardInfos.add(cardInfo);
            ChoiceCardActivity.start(SearchCardActivity.this, cardInfos, nextActivity);
        }
    }

    private void initPresenter() {
        presenter = new CardBalanceOperator();
    }

    private void loadNextActivity() {
        // The extra holds a Class object, which is Serializable. If the extra is absent, the
        // result is null.
        nextActivity = (Class) getIntent().getSerializableExtra(CardFunction.NEXT_ACTIVITY);
    }

    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shown after a failed read. The right button starts another read, and the left button only
     * logs.
     */
    private void showNoCheckCardDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(this, R.style.Dialog_Style);
        dialogBuilder.setMessage(R.string.no_check_card);
        dialogBuilder.setLevel(DialogLevel.IMPORTANT);
        dialogBuilder.setLeftButtonText(R.string.cancel);
        dialogBuilder.setRightButtonText(R.string.read_card_retry);
        dialogBuilder.setTitleVisibility(View.GONE);
        dialogBuilder.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View view) {
                LogUtil.logDebug("onLeftBtnClick");
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View view) {
                startReadCard();
            }
        });
        dialogBuilder.show();
    }

    @Override
    public void onSucceed4(String cardNo) {
        hideProgress();
        SearchCardActivity.this.cardNo = cardNo;
        // Continues the chain, and the operator is expected to answer with onUserInfoRead.
        presenter.writeUserInfo();
    }

    @Override
    public void onFailed() {
        // Cleared so that a later lookup cannot use the number from an earlier successful read.
        cardNo = "";
        hideProgress();
        showNoCheckCardDialog();
    }

    @Override
    public void onUserInfoRead(CardUserInfo userInfo) {
        // The user info argument is not used; the lookup relies on the cardNo stored by
        // onSucceed4.
        loadCardInfo();
    }

    @Override
    public void onCheckFailed() {
        hideProgress();
        showNoCheckCardDialog();
    }

    @Override
    public void onBalanceRead(CardBalance cardBalance) {
        hideProgress();
        handleSelectedCard(cardInfo);
    }

    @Override
    public void onComplete() {
        hideProgress();
        showNoCheckCardDialog();
    }

    /**
     * Looks the card up on the server by the stored number. A found card is kept and its balance
     * is given to the operator, which leads on to onBalanceRead. A null result goes straight to
     * handleSelectedCard(null), which shows the no-open-card toast. An error shows a read-failure
     * toast.
     */
    private void loadCardInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cardNo", cardNo);
        FindCardByNoTask task = new FindCardByNoTask(this) {
            @Override
            protected void onSucceed(RemoteCardInfo result) {
                super.onSucceed(result);
                RemoteCardInfo cardInfo = result;
                handleCardInfo(cardInfo);
            }

            protected void handleCardInfo(RemoteCardInfo cardInfo) {
                if (cardInfo != null) {
                    SearchCardActivity.this.cardInfo = cardInfo;
                    presenter.setBalanceValue(SearchCardActivity.this.cardInfo.balance);
                } else {
                    handleSelectedCard(null);
                }
            }

            @Override
            protected void onError() {
                super.onError();
                showToast(R.string.read_card_info_error);
            }
        };
        task.execute(new HttpTask(params));
    }

    /**
     * Sends the key as the "text" parameter. An empty result list shows a one-button alert.
     * Otherwise every match goes to ChoiceCardActivity together with nextActivity.
     */
    private void searchCards(String text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", text);

        SearchCardsTask searchCardsTask = new SearchCardsTask(this) {
            @Override
            protected void onSucceed(List<RemoteCardInfo> result) {
                List<RemoteCardInfo> cards = result;
                showSearchResults(cards);
            }

            protected void showSearchResults(List<RemoteCardInfo> cards) {
                super.onSucceed(cards);
                if (cards.isEmpty()) {
                    AlertDialogBuilder createdDialog = new AlertDialogBuilder(SearchCardActivity.this, R.style.Dialog_Style);
                    createdDialog.setMessage(R.string.no_search_to_card);
                    createdDialog.setLevel(DialogLevel.IMPORTANT);
                    createdDialog.setButtonText(R.string.ok);
                    createdDialog.setTitleVisibility(View.GONE);
                    createdDialog.show();
                } else {
                    // The cast requires the task to deliver an ArrayList; any other List type
                    // would throw ClassCastException.
                    ChoiceCardActivity.start(SearchCardActivity.this, (ArrayList<RemoteCardInfo>) cards, nextActivity);
                }
            }

        };
        searchCardsTask.execute(new HttpTask(params));
    }
}
