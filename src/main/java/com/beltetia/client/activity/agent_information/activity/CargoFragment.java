/*
 * Shows one tab of cargo messages, posting or closed according to the CargoType given to
 * newInstance, and lets the user close, resend or delete selected entries in one batch. The
 * CargoManager for that type owns the data: refreshList and loadMoreData ask it to fetch, and it
 * pushes the results to onEvent, which fills CargoMessageAdapter and stops the list's refresh
 * spinners. Shared holders drive the screen: NumberIndexHolder turns select mode on and off and
 * sets currentState, GenericStateHolder reports checkbox changes, and NumberSelectionHolder
 * carries codes that trigger refreshes or the empty tip. A successful batch action sends
 * currentState back out through NumberSelectionHolder.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.app.BaseFragment;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.ObserverList;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.network.NetworkUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.manager.CargoManager;
import com.beltetia.client.activity.agent_information.manager.GenericStateHolder;
import com.beltetia.client.activity.agent_information.manager.NumberIndexHolder;
import com.beltetia.client.activity.agent_information.manager.NumberSelectionHolder;
import com.beltetia.client.activity.agent_information.message.CloseMessageTask;
import com.beltetia.client.activity.agent_information.message.DeleteMessageTask;
import com.beltetia.client.activity.agent_information.message.ResendMessageTask;
import com.beltetia.client.activity.agent_information.ms2.MS2Message;
import com.beltetia.client.activity.agent_information.view.ViewFloatListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布中/已关闭货源列表fragment
 */

public class CargoFragment extends BaseFragment implements ObserverList.Listener<List<MS2Message>> {

    private ViewFloatListView listView;
    private CargoMessageAdapter adapter;
    private CheckBox checkAll;
    private TextView shareButton;
    private TextView deleteButton;
    private TextView resendButton;
    private TextView closeButton;
    private LinearLayout bottomBar;
    private CargoManager cargoManager;
    /**
     * Read from the "messageType" argument in initViews; it picks the manager instance, the
     * empty-tip text and which batch buttons appear in select mode.
     */
    private CargoManager.CargoType cargoType;
    private RelativeLayout emptyLayout;
    /**
     * The part of the list header that holds the empty tip; showEmptyView and hideEmptyView toggle
     * it.
     */
    private RelativeLayout emptyRl;
    /**
     * Cleared only when the manager first delivers a list through onEvent, so loadIfFirstTime
     * stops triggering refreshes once data has arrived.
     */
    private boolean firstLoad = true;
    /**
     * Last non-null code received from NumberIndexHolder (2 while selecting, 3 after leaving);
     * onEvent and the batch actions read it.
     */
    private int currentState;

    @Override
    public int getLayoutResId() {
        return R.layout.cargo_layout;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        listView = (ViewFloatListView) root.findViewById(R.id.listview);
        bottomBar = (LinearLayout) root.findViewById(R.id.opearte_bottom);
        checkAll = (CheckBox) root.findViewById(R.id.post_all_check);
        deleteButton = (TextView) root.findViewById(R.id.cargo_delete);
        closeButton = (TextView) root.findViewById(R.id.cargo_close);
        shareButton = (TextView) root.findViewById(R.id.cargo_share);
        // Sharing stays hidden; enterSelectMode keeps it gone for both types as well.
        shareButton.setVisibility(View.GONE);
        resendButton = (TextView) root.findViewById(R.id.cargo_resend);
        Bundle bundle = getArguments();
        // Requires the fragment to be created through newInstance, which stores the type under
        // this key.
        cargoType = (CargoManager.CargoType) bundle.getSerializable("messageType");
        if (getActivity() != null) {
            // The empty tip is inflated as a list header rather than as a separate view, so it
            // sits above any rows inside the same scrolling list.
            emptyLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.cargo_empty_layout, null);
            TextView view = (TextView) emptyLayout.findViewById(R.id.freight_empty_ico);
            if (cargoType == CargoManager.CargoType.POSTING) {
                view.setText(getString(R.string.posting_empty_tip));
            } else if (cargoType == CargoManager.CargoType.CLOSED) {
                view.setText(getString(R.string.closed_empty_tip));
            }
            emptyRl = (RelativeLayout) emptyLayout.findViewById(R.id.empty_rl);
            listView.addHeaderView(emptyLayout);
            // One manager per CargoType; registering this fragment makes every load result arrive
            // in onEvent. The manager and the adapter are created only while the fragment is
            // attached to an activity.
            cargoManager = CargoManager.getInstance(cargoType);
            cargoManager.addListener(this);
            adapter = new CargoMessageAdapter(getActivity(), cargoType, cargoManager);
            listView.setAdapter(adapter);
        }
        listView.setFootTextViewVisibility(View.GONE);
        //界面状态更改监听
        NumberIndexHolder.getInstance().addListener(indexListener);
        // selectionListener is registered with GenericStateHolder and stateListener with
        // NumberSelectionHolder; onDestroy removes all three listeners.
        GenericStateHolder.getInstance().addListener(selectionListener);
        NumberSelectionHolder.getInstance().addListener(stateListener);
        // Starts the first load at once, with the header spinner showing.
        loadIfFirstTime();
    }

    /**
     * 界面状态监听
     */

    private final ObserverList.Listener<Integer> stateListener = new ObserverList.Listener<Integer>() {
        @Override
        public void onEvent(Integer integer) {

            // Codes from NumberSelectionHolder: 2 resets selection and reloads on either tab. On
            // the posting tab, 0 and 3 reload, 1 shows the tip only when the list is empty, and 4
            // shows it always. On the closed tab, 1 reloads, and 0 or 5 show the tip when the list
            // is empty. For example, code 1 refreshes the closed tab while the posting tab only
            // checks whether it is empty.
            if (null != integer) {
                if (integer == 2) {
                    resetState();
                } else if (integer == 3 && cargoType == CargoManager.CargoType.POSTING) {
                    refreshList(true);
                }
                if (cargoType == CargoManager.CargoType.POSTING) {
                    if (integer == 0) {
                        refreshList(true);
                    } else if (integer == 1) {
                        if (adapter.getMessages().size() == 0) {
                            showEmptyView();
                        }
                    } else if (integer == 4) {
                        showEmptyView();
                    }
                } else if (cargoType == CargoManager.CargoType.CLOSED) {
                    if (integer == 1) {
                        refreshList(true);
                    } else if (integer == 0 || integer == 5) {
                        boolean isEmpty = CollectionUtils.isEmpty(adapter.getMessages());
                        if (isEmpty) {
                            showEmptyView();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // Pulling up asks the manager for the next page; pulling down reloads from the start.
        listView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreData();
            }
        });
        listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(true);
            }
        });

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all writes the id of each loaded message into checkStates and checkedIds.
                // Unchecking marks each id false and empties checkedIds. A single
                // notifyDataSetChanged then redraws every row.
                if (checkAll.isChecked()) {
                    int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        long id = adapter.getMessages().get(i).getId();
                        adapter.checkStates.put(id, true);
                        adapter.checkedIds.add(id);
                    }
                } else {
                    int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        long id = adapter.getMessages().get(i).getId();
                        adapter.checkStates.put(id, false);
                    }
                    adapter.checkedIds.clear();
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Each batch button first asks for confirmation; the dialog methods return silently when
        // nothing is checked.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRetryConfirm();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCloseConfirm();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

    }

    private void share() {

    }

    /**
     * Asks whether to close the checked messages; confirming sends their ids, joined by
     * createSelectedIdsTask, through CloseMessageTask.
     */
    private void showCloseConfirm() {
        if (getActivity() != null) {
            boolean isEmpty = CollectionUtils.isEmpty(adapter.checkedIds);
            if (isEmpty) {
                return;
            }
            DialogParams params = new DialogParams(getString(R.string.tips),
                    getString(R.string.close_select_msg), DialogLevel.IMPORTANT,
                    getString(R.string.ok),
                    getString(R.string.cancel));
            // The left button, labelled ok, runs the request; the right one, cancel, only logs.
            DialogBuilder.create(getActivity(), params, new DialogClickListener() {
                @Override
                public void onLeftBtnClick(CommonDialog dialog, View view) {
                    HttpTask task = createSelectedIdsTask();
                    new CloseMessageTask(getActivity()) {
                        @Override
                        protected void onSucceed(String o) {
                            String str = o;
                            handleResult(str);
                        }

                        protected void handleResult(String s) {
                            // Runs the task's own success handling first, then shows the server's
                            // message as a toast if one came back.
                            super.onSucceed(s);
                            if (!TextUtils.isEmpty(s)) {
                                ToastHelper.getInstance().makeToast(s).show();
                            }
                            // Sending currentState out again makes stateListener react in every
                            // registered tab; for example, in select mode code 2 goes out, so each
                            // tab clears its checks and reloads.
                            NumberSelectionHolder.getInstance().notifyListeners(currentState);
                        }
                    }.execute(task);
                }

                @Override
                public void onRightBtnClick(CommonDialog dialog, View view) {
                    LogUtil.log("onRightBtnClick");
                }
            }).show();
        }
    }


    /**
     * Same flow as showCloseConfirm, but for resending the checked messages through
     * ResendMessageTask.
     */
    private void showRetryConfirm() {
        if (getActivity() != null) {
            boolean isEmpty = CollectionUtils.isEmpty(adapter.checkedIds);
            if (isEmpty) {
                return;
            }
            DialogParams params = new DialogParams(getString(R.string.tips),
                    getString(R.string.retry_select_msg), DialogLevel.IMPORTANT,
                    getString(R.string.ok),
                    getString(R.string.cancel));
            DialogBuilder.create(getActivity(), params, new DialogClickListener() {
                @Override
                public void onLeftBtnClick(CommonDialog dialog, View view) {
                    HttpTask task = createSelectedIdsTask();
                    new ResendMessageTask(getActivity()) {
                        @Override
                        protected void onSucceed(String o) {
                            String str = o;
                            handleResult(str);
                        }

                        protected void handleResult(String s) {
                            super.onSucceed(s);
                            if (!TextUtils.isEmpty(s)) {
                                ToastHelper.getInstance().makeToast(s).show();
                            }
                            NumberSelectionHolder.getInstance().notifyListeners(currentState);
                        }
                    }.execute(task);
                }

                @Override
                public void onRightBtnClick(CommonDialog dialog, View view) {
                    LogUtil.log("onRightBtnClick");
                }
            }).show();
        }
    }

    /**
     * Same flow again for deletion through DeleteMessageTask, with a WARN-level dialog instead of
     * IMPORTANT.
     */
    private void showDeleteConfirm() {
        if (getActivity() != null) {
            boolean isEmpty = CollectionUtils.isEmpty(adapter.checkedIds);
            if (isEmpty) {
                return;
            }
            DialogParams params = new DialogParams(getString(R.string.tips),
                    getString(R.string.delete_select_msg), DialogLevel.WARN,
                    getString(R.string.ok),
                    getString(R.string.cancel));
            DialogBuilder.create(getActivity(), params, new DialogClickListener() {
                @Override
                public void onLeftBtnClick(CommonDialog dialog, View view) {
                    HttpTask task = createSelectedIdsTask();
                    new DeleteMessageTask(getActivity()) {
                        @Override
                        protected void onSucceed(String o) {
                            String str = o;
                            handleResult(str);
                        }

                        protected void handleResult(String s) {
                            super.onSucceed(s);
                            if (!TextUtils.isEmpty(s)) {
                                ToastHelper.getInstance().makeToast(s).show();
                            }
                            NumberSelectionHolder.getInstance().notifyListeners(currentState);

                        }
                    }.execute(task);
                }

                @Override
                public void onRightBtnClick(CommonDialog dialog, View view) {
                    LogUtil.log("onRightBtnClick");
                }
            }).show();
        }
    }

    /**
     * Changes visibility only when needed; emptyRl stays null if initViews ran without an
     * activity.
     */
    private void showEmptyView() {
        if (null != emptyRl) {
            if (emptyRl.getVisibility() == View.GONE) {
                emptyRl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideEmptyView() {
        if (null != emptyRl) {
            if (emptyRl.getVisibility() == View.VISIBLE) {
                emptyRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drops all selection and turns pull-to-refresh back on before reloading; onEvent switches
     * pull-to-refresh off again if currentState is still 2.
     */
    private void resetState() {
        adapter.checkedIds.clear();
        adapter.checkStates.clear();
        listView.setHeaderRefreshEnalbe(true);
        refreshList(true);
    }

    /**
     * Sends the checked ids as one comma-separated string under the parameter "id".
     */
    private HttpTask createSelectedIdsTask() {
        StringBuffer buffer = joinSelectedIds();
        Map<String, Object> params = new HashMap<>();
        params.put("id", buffer);
        return new HttpTask(params);
    }

    /**
     * Puts a comma before each id, then removes the first character: ids 12 and 34 give ",12,34"
     * and then "12,34". The order follows the iteration order of checkedIds. With no ids the
     * buffer stays empty, because delete clamps its end to the length.
     */
    private StringBuffer joinSelectedIds() {
        StringBuffer buffer = new StringBuffer();
        Long[] ids = adapter.checkedIds.toArray(new Long[adapter.checkedIds.size()]);
        for (long id : ids) {
            buffer.append(',').append(id);
        }
        buffer.delete(0, 1);
        return buffer;
    }


    /**
     * Stores the type under "messageType", reusing args when given, so that initViews can read it
     * back.
     */
    public static CargoFragment newInstance(Bundle args, CargoManager.CargoType type) {

        CargoFragment fragment = new CargoFragment();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable("messageType", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Offline, the footer spinner stops at once and paging stays on only if the manager reports
     * more data; online, the spinner ends when the manager's result reaches onEvent.
     */
    private void loadMoreData() {
        listView.prepareFooterRefresh();
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                cargoManager.loadMore(activity);
            }
        } else {
            listView.setRefreshFooterEnable(cargoManager.isHasMore());
            listView.onFooterRefreshComplete();
        }
    }


    /**
     * set decides whether the header spinner is shown, and every caller here passes true. Offline,
     * this ends the header refresh the same way loadMoreData ends the footer.
     */
    private void refreshList(boolean set) {
        listView.prepareHeaderRefresh();
        if (set) {
            listView.showHeaderRefreshing();
        }
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                cargoManager.refresh(activity);
            }
        } else {
            listView.setRefreshFooterEnable(cargoManager.isHasMore());
            listView.onHeaderRefreshComplete();
        }
    }

    /**
     * Public so a host can ask for a load again; it refreshes only while firstLoad is still true.
     */
    public void loadIfFirstTime() {
        if (firstLoad) {
            refreshList(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager and holders are shared getInstance objects, so the listeners are removed
        // here to stop callbacks into a destroyed fragment.
        if (null != cargoManager) {
            cargoManager.removeListener(this);
        }
        GenericStateHolder.getInstance().removeListener(selectionListener);
        NumberIndexHolder.getInstance().removeListener(indexListener);
        NumberSelectionHolder.getInstance().removeListener(stateListener);
    }

    @Override
    public void onEvent(List<MS2Message> messages) {
        firstLoad = false;
        checkAll.setChecked(false);
        if (null != messages && !messages.isEmpty()) {
            hideEmptyView();
            adapter.setMessages(messages);
        } else {
            showEmptyView();
            adapter.clearMessages();
        }
        listView.setRefreshFooterEnable(cargoManager.isHasMore());
        listView.onHeaderRefreshComplete();
        listView.onFooterRefreshComplete();
        // A reload during select mode must leave pull-to-refresh off, matching enterSelectMode.
        if (currentState == 2) {
            if (listView.isHeaderRefreshEnabled()) {
                listView.setHeaderRefreshEnalbe(false);
            }
        }
    }

    // 2-- entering selectmode 3--exiting selectmode

    private final ObserverList.Listener<Integer> indexListener = new ObserverList.Listener<Integer>() {
        @Override
        public void onEvent(Integer integer) {

            // Stores every non-null code as currentState, not only 2 and 3.
            if (null != integer) {
                currentState = integer;
                if (integer == 2) {
                    enterSelectMode();
                } else if (integer == 3) {
                    exitSelectMode();
                }
            }

        }
    };

    /**
     * The posting tab shows only Close and the closed tab only Delete; resendButton's visibility
     * is not changed here. Pull-to-refresh is off while the user is choosing.
     */
    private void enterSelectMode() {
        listView.setHeaderRefreshEnalbe(false);
        checkAll.setChecked(false);
        if (cargoType == CargoManager.CargoType.POSTING) {
            closeButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else if (cargoType == CargoManager.CargoType.CLOSED) {
            closeButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }
        adapter.setSelectMode(true);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the selection and rebinds the items the manager already holds, without a network
     * call.
     */
    private void exitSelectMode() {
        listView.setHeaderRefreshEnalbe(true);
        adapter.setSelectMode(false);
        bottomBar.setVisibility(View.GONE);
        adapter.checkedIds.clear();
        adapter.checkStates.clear();
        adapter.setMessages(cargoManager.getItems());
    }


    private final ObserverList.Listener selectionListener = new ObserverList.Listener() {
        @Override
        public void onEvent(Object o) {
            // Select-all is checked when no entry in checkStates is false, so an empty map counts
            // as all checked.
            boolean isAllChecked = !adapter.checkStates.containsValue(false);
            checkAll.setChecked(isAllChecked);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If this page is marked visible but its parent fragment is not, the hint is dropped so it
        // agrees with the parent's.
        if (this.getUserVisibleHint()) {
            Fragment parent = this.getParentFragment();
            if (parent != null && !parent.getUserVisibleHint()) {
                super.setUserVisibleHint(false);
            }
        }
    }
}
