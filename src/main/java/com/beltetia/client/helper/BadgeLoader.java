/*
 * Asks the server for the offline message count. When the count is positive, it registers a
 * two-node badge tree and asks the main page to redraw. fetchBadgeCount runs the HTTP task and
 * answers its callback on success and on error. An error answers with 0, which loadFeightBadges
 * treats the same as having no messages.
 */
package com.beltetia.client.helper;

import com.solnorix.badge.BadgeManager;
import com.solnorix.badge.BadgeTree;
import com.solnorix.badge.BadgeType;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.AppContext;
import com.solnorix.badge.node.PersistentBadge;
import com.beltetia.client.R;
import com.beltetia.client.activity.main.MessageDispatcher;
import com.beltetia.client.mobile.helper.Callback;
import com.beltetia.client.task2.OfflineMsgCountTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载小红点
 */
public final class BadgeLoader {

    public static void loadFeightBadges() {
        fetchBadgeCount(new Callback<Integer>() {
            @Override
            public void onResult(Integer value) {
                if (value != null && value > 0) {
                    // The root and the child carry the same count: a count of 3 puts 3 on both the
                    // total node and the item node.
                    PersistentBadge totalBadge = new PersistentBadge(value, "badge_total_feright_detail");
                    PersistentBadge itemBadge = new PersistentBadge(value, "badge_item_feright_detail");
                    BadgeTree badgeTree = new BadgeTree(totalBadge, BadgeType.LINEAR);
                    badgeTree.addNode(totalBadge, itemBadge);
                    BadgeManager.getInstance().registerTree("badges_feright_detail", badgeTree);
                    // The page update comes after registration, so the redraw can see the new
                    // tree.
                    MessageDispatcher.getInstance().notifyPageUpdate();
                }
            }
        });
    }


    public static void fetchBadgeCount(final Callback<Integer> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", AppContext.getContext().getString(R.string.customer_service_appid));
        new OfflineMsgCountTask(null) {

            @Override
            protected void onSucceed(Integer data) {
                handleCount(data);
            }

            protected void handleCount(Integer count) {
                // The base class handles success before the callback runs. The count may be null
                // and is passed on unchanged; loadFeightBadges checks for that.
                super.onSucceed(count);
                callback.onResult(count);
            }

            @Override
            protected void onError() {
                super.onError();
                // An error reports 0 instead of skipping the callback, so a caller waiting for the
                // count still gets an answer.
                callback.onResult(0);

            }

        }.execute(new HttpTask(params));
    }

}
