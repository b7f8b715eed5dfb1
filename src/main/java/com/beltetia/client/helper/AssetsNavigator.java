/*
 * Opens the assets plugin screens and packs the current user's identity into a Bundle.
 * openMyAssets chooses where the identity comes from. A role 15 user is read at once from
 * UserHelper; any other user is read from the UserInfoBean that UserInfoCache delivers later. Both
 * paths end in openAssetsPlugin, which hands the bundle to PluginLauncher. openTeamAssets starts
 * the team screen and sends only the admin flag.
 */
package com.beltetia.client.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltetia.client.bean.UserInfoBean;
import com.beltetia.client.mobile.helper.Callback;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.user.UserInfoCache;

public final class AssetsNavigator {

    public static void openMyAssets(final Context context) {
        // Role 15 users are sent with is_from_admin false. All other users go through the fetched
        // profile and are sent with true.
        if (UserHelper.getInstance().isRole15()) {
            String userId = String.valueOf(UserHelper.getInstance().getUserId());
            String userName = UserHelper.getInstance().getContactor();
            String workNo = UserHelper.getInstance().getUserName();
            // If any of the three values is empty, the method returns without opening anything and
            // without telling the caller.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(workNo)) {
                openAssetsPlugin(context, false, userId, userName, workNo);
            }
        } else {
            UserInfoCache.getInstance().fetch(new Callback<UserInfoBean>() {
                @Override
                public void onResult(UserInfoBean bean) {
                    // A null bean or any empty field drops the request without notice.
                    if (bean != null &&
                            !TextUtils.isEmpty(bean.userId) &&
                            !TextUtils.isEmpty(bean.name) &&
                            !TextUtils.isEmpty(bean.username)) {
                        openAssetsPlugin(context, true, bean.userId, bean.name, bean.username);
                    }
                }
            });
        }
    }

    public static void openAssetsPlugin(Context context, boolean isFromAdmin, String userId,
                                        String userName, String workNo) {
        Bundle bundle = new Bundle();
        bundle.putString("login_user_id", userId);
        bundle.putString("login_user_name", userName);
        bundle.putString("login_work_no", workNo);
        // The flag is sent as the text "true" or "false", not as a boolean extra, so the plugin
        // has to read it with getString.
        bundle.putString("is_from_admin", String.valueOf(isFromAdmin));
        PluginLauncher.launchPluginWithExtras(context, "com.solnorix.phantom.plugin.assets",
                "com.solnorix.plugin.assets.activity.EmployeeAssetsActivity", bundle);
    }

    public static void openTeamAssets(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("is_from_admin", String.valueOf(true));
        PluginLauncher.launchPluginWithExtras(context, "com.solnorix.phantom.plugin.assets",
                "com.solnorix.plugin.assets.activity.TeamAssetsActivity", bundle);
    }
}
