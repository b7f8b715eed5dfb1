package com.beltetia.client.messagesystem.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.refreshview.ListViewWrap;
import com.solnorix.refreshview.PullToRefreshListView;
import com.solnorix.utils.MainThread;
import com.solnorix.utils.ObserverList;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.messagesystem.adapter.MessageListAdapter;
import com.beltetia.client.messagesystem.cache.LastUpdateTimeStore;
import com.beltetia.client.messagesystem.manager.CancelMessageManager;
import com.beltetia.client.messagesystem.manager.MessageBadgeManager;
import com.beltetia.client.messagesystem.manager.SysMessageListManager;
import com.beltetia.client.messagesystem.mode.NotificationTypeColor;
import com.beltetia.client.messagesystem.mode.SysMessage;

import java.lang.reflect.Type;
import java.util.List;

public class MessageListActivity extends AdminBaseActivity implements PullToRefreshListView.OnRefreshListener {

    private ListViewWrap listView;
    private MessageListAdapter adapter;
    private SysMessageListManager loader;
    private final ObserverList.Listener<Long> recordRemovedListener = new ObserverList.Listener<Long>() {
        @Override
        public void onEvent(Long recordId) {
            removeRecord(recordId);
        }
    };

    /**
     * 数据加载回调
     */
    private final ObserverList.Listener<List<SysMessage>> loadListener =
            new ObserverList.Listener<List<SysMessage>>() {

                // A non-empty list resets the message badge count to 0.
                @Override
                public void onEvent(List<SysMessage> result) {
                    if (loader.getMessages() != null && !loader.getMessages().isEmpty()) {
                        MessageBadgeManager.getInstance().setBadgeCount(0);
                    }

                    List<SysMessage> messages = loader.getMessages();
                    if (!CollectionUtils.isEmpty(messages)) {
                        // Stores the later of the first pinned and first unpinned send times.
                        // Either is 0 when no message of that kind exists, for example pinned 1000
                        // and no unpinned gives 1000, while pinned 1000 and unpinned 1500 gives
                        // 1500.
                        long firstTopSendTime =
                                getFirstTopSendTime(messages);
                        long firstNonTopSendTime =
                                getFirstNonTopSendTime(messages);
                        if (firstTopSendTime > firstNonTopSendTime) {
                            LastUpdateTimeStore.setLastUpdateTime(firstTopSendTime);
                        } else {
                            LastUpdateTimeStore.setLastUpdateTime(firstNonTopSendTime);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Load-more stays enabled only while the loader reports more pages.
                    listView.setLoadMoreEnable(loader.hasMore());
                    listView.setStatus(ListViewWrap.Status.LIST_VIEW);
                }
            };

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 从数据源中删除已取消的消息
     *
     * @param recordId 已取消消息的记录id
     */
    private void removeRecord(Long recordId) {
        // Removes only the first message whose send record id matches. The redraw is posted to the
        // main thread so it runs there whichever thread delivers the cancel event.
        if (loader != null) {
            List<SysMessage> messageList = loader.getMessages();
            boolean isContain = false;
            for (int i = 0; i < messageList.size(); i++) {
                SysMessage message = messageList.get(i);
                if (message.getSendRecordId() == recordId.longValue()) {
                    messageList.remove(i);
                    isContain = true;
                    break;
                }
            }
            if (isContain) {
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.info;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.act_message_list;
    }

    @Override
    protected void setupView() {
        super.setupView();
        listView = (ListViewWrap) findViewById(R.id.message_list_view);

        listView.setOnRefreshListener(this);
        // The adapter is given loader.getMessages(), and loadListener only calls
        // notifyDataSetChanged, so the adapter shows whatever that list holds.
        loader = new SysMessageListManager();
        loader.init();
        loader.addLoadListener(loadListener);
        // "notification_type" is expected to be a JSON array of NotificationTypeColor. An absent
        // or empty value leaves colors null, and type tags keep their existing background.
        String notiTypeColors = AppOnlineConfig.getInstance().getConfig("notification_type");
        List<NotificationTypeColor> colors = null;
        if (!TextUtils.isEmpty(notiTypeColors)) {
            Gson gson=new Gson();
            Type type=new TypeToken<List<NotificationTypeColor>>(){}.getType();
            colors=gson.fromJson(notiTypeColors,type);
        }
        adapter = new MessageListAdapter(this, loader.getMessages(), colors);
        listView.setAdapter(adapter);
        // The first load starts only after the adapter is attached, so loadListener has an adapter
        // to notify.
        listView.refresh();
        // Paired with removeListener in onDestroy, so a destroyed activity is not notified of
        // cancellations.
        CancelMessageManager.getInstance().addListener(recordRemovedListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.removeLoadListener(loadListener);
        }
        CancelMessageManager.getInstance().removeListener(recordRemovedListener);
    }

    /**
     * Returns 0 when every message is pinned.
     */
    private long getFirstNonTopSendTime(List<SysMessage> messages) {
        for (SysMessage message : messages) {
            if (!message.isTop()) {
                return message.getSendTime();
            }
        }
        return 0;
    }

    /**
     * Returns 0 when no message is pinned.
     */
    private long getFirstTopSendTime(List<SysMessage> messages) {
        for (SysMessage message : messages) {
            if (message.isTop()) {
                return message.getSendTime();
            }
        }
        return 0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshListView pullToRefreshListView) {
        loader.refresh(this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshListView pullToRefreshListView) {
        loader.loadMore(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // listView is null if setupView has not run yet. Otherwise a new intent reloads the list.
        if (listView != null) {
            listView.refresh();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
