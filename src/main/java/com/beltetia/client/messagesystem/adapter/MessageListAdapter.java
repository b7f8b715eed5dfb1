package com.beltetia.client.messagesystem.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.activityrouter.RouteCallback;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.login.SessionManager;
import com.solnorix.plugin.walletlauncher.WalletLauncher;
import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.messagesystem.mode.ButtonInfo;
import com.beltetia.client.messagesystem.mode.NotificationTypeColor;
import com.beltetia.client.messagesystem.mode.SysMessage;
import com.beltetia.client.view.MessageImageView;

import java.util.List;

/**
 * Holds the caller's message list without copying it, so removals and loads made elsewhere show
 * after notifyDataSetChanged.
 */
public class MessageListAdapter extends BaseAdapter {

    private final List<SysMessage> messages;
    private final Activity activity;
    private DisplayImageOptions imageOptions;

    private final List<NotificationTypeColor> colors;
    private int defaultColor;


    /**
     * The default tag color starts as ac_5 and is replaced by the first config entry whose type
     * equals noti_type_default. An empty color in that entry keeps ac_5. Non-empty color strings
     * must be parseable by Color.parseColor, for example "#FF5A00".
     */
    public MessageListAdapter(Activity activity, List<SysMessage> messages, List<NotificationTypeColor> colors) {
        this.activity = activity;
        this.messages = messages;
        this.defaultColor = this.activity.getResources().getColor(R.color.ac_5);
        this.colors = colors;
        if (!CollectionUtils.isEmpty(this.colors)) {
            for (NotificationTypeColor c : this.colors) {
                if (!TextUtils.isEmpty(c.getType()) && c.getType().equals(this.activity.getString(R.string.noti_type_default))) {
                    this.defaultColor = TextUtils.isEmpty(c.getColor()) ? this.activity.getResources().getColor(R.color.ac_5) :
                            Color.parseColor(c.getColor());
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages != null ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in its tag, which getHolder reads back.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.message_list_item, null);
        }

        // Listeners are bound again on every call. They read their targets from view tags set in
        // bindView, so a recycled row opens the current message's links.
        ViewHolder2 holder = getHolder(convertView);
        holder.bindClicks(activity);
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ViewHolder2 holder) {
        SysMessage message = messages.get(position);
        String typeStr = message.getBizName();
        if (TextUtils.isEmpty(typeStr)) {
            holder.typeView.setVisibility(View.GONE);
        } else {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(typeStr);
            // The background is reset to the default before matching, so a recycled row does not
            // keep the previous type's color. With no color config, the background is left as it
            // was.
            if (!CollectionUtils.isEmpty(this.colors)) {
                holder.typeView.setBackgroundColor(this.defaultColor);
                for (NotificationTypeColor c : this.colors) {
                    if (!TextUtils.isEmpty(c.getType()) && c.getType().equals(typeStr)) {
                        int color = TextUtils.isEmpty(c.getColor()) ? this.defaultColor
                                : Color.parseColor(c.getColor());
                        holder.typeView.setBackgroundColor(color);
                        break;
                    }
                }
            }
        }
        holder.titleView.setText(message.getTitle());

        // Pinned messages show the pin icon and hide the send time.
        if (message.isTop()) {
            // 置顶
            holder.stickIcon.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundResource(R.drawable.message_item_stick_bg);
            holder.timeView.setVisibility(View.GONE);
        } else {
            // 普通消息
            holder.stickIcon.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundResource(R.drawable.message_item_bg);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(DateUtils.format(message.getSendTime(), "yyyy-MM-dd HH:mm"));
        }

        loadImage(holder, message.getImages());

        // Content is rendered as HTML, not plain text.
        holder.contentView.setText(Html.fromHtml(message.getContent()));

        List<ButtonInfo> buttons = message.getButtons();

        // The row tag is cleared first so a recycled row does not keep an earlier message's
        // whole-row link. Only a message with exactly one button makes the whole row clickable.
        holder.itemLayout.setTag(null);
        if (buttons != null && buttons.size() == 1) {
            holder.buttonsLayout.setVisibility(View.VISIBLE);
            holder.linesView.setVisibility(View.VISIBLE);
            holder.button2.setVisibility(View.GONE);
            holder.button1.setVisibility(View.VISIBLE);
            ButtonInfo button1Info = buttons.get(0);
            // Stamps the owning message id onto the message's own ButtonInfo element before it
            // becomes the tag.
            button1Info.msgId = message.id;
            holder.button1.setTag(button1Info);
            holder.button1.setText(buttons.get(0).getText());
            holder.itemLayout.setTag(button1Info);
        } else if (buttons != null && buttons.size() >= 2) {
            holder.buttonsLayout.setVisibility(View.VISIBLE);
            holder.linesView.setVisibility(View.VISIBLE);
            holder.button2.setVisibility(View.VISIBLE);
            holder.button1.setVisibility(View.VISIBLE);
            ButtonInfo button1Info = buttons.get(0);
            button1Info.msgId = message.id;
            holder.button1.setTag(button1Info);
            holder.button1.setText(buttons.get(0).getText());
            ButtonInfo button2Info = buttons.get(1);
            button2Info.msgId = message.id;
            holder.button2.setTag(button2Info);
            holder.button2.setText(buttons.get(1).getText());
        } else {
            // With no buttons the row hides the button area. Old button tags stay but cannot be
            // tapped while hidden.
            holder.linesView.setVisibility(View.GONE);
            holder.buttonsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Built once per adapter and reused for every row. default_bg is shown while loading, for an
     * empty URI and on failure.
     */
    private DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_bg).showImageForEmptyUri(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg)
                    .cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(0)).build();
        }
        return imageOptions;
    }

    private void loadImage(ViewHolder2 holder, String imageUrl) {
        // An empty URL hides the image view instead of showing the placeholder.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.imageView.setVisibility(View.VISIBLE);
            WuliuImageLoader.getInstance().displayImage(imageUrl, holder.imageView, getImageOptions());
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

    }

    private ViewHolder2 getHolder(View convertView) {
        ViewHolder2 holder = (ViewHolder2) convertView.getTag();
        // A holder is created only once per inflated view. The constructor stores it in the view's
        // tag.
        if (holder == null) {
            holder = new ViewHolder2(convertView);
        }
        return holder;
    }

    public static class ViewHolder2 {
        TextView timeView;

        TextView contentView;

        TextView typeView;

        TextView titleView;

        TextView stickIcon;

        MessageImageView imageView;

        View itemLayout;

        Button button1;

        Button button2;

        View buttonsLayout;

        View linesView;

        ViewHolder2(View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.message_time);
            typeView = (TextView) convertView.findViewById(R.id.message_type);
            titleView = (TextView) convertView.findViewById(R.id.title);
            stickIcon = (TextView) convertView.findViewById(R.id.stick_icon);
            contentView = (TextView) convertView.findViewById(R.id.content);
            imageView = (MessageImageView) convertView.findViewById(R.id.imgeView);
            itemLayout = convertView.findViewById(R.id.item_parent_layout);
            button1 = (Button) convertView.findViewById(R.id.btn1);
            button2 = (Button) convertView.findViewById(R.id.btn2);
            buttonsLayout = convertView.findViewById(R.id.buttons);
            linesView = convertView.findViewById(R.id.lines);
            convertView.setTag(this);
        }

        public void bindClicks(final Activity activity) {

            // The row click acts only when bindView left a ButtonInfo in the tag, which happens
            // for single-button messages.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof ButtonInfo) {
                        ButtonInfo buttonInfo = (ButtonInfo) tag;
                        openLink(activity, buttonInfo.getUrl());
                    }
                }
            });

            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonInfo buttonInfo = (ButtonInfo) v.getTag();
                    openLink(activity, buttonInfo.getUrl());

                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonInfo buttonInfo = (ButtonInfo) v.getTag();
                    openLink(activity, buttonInfo.getUrl());
                }
            });
        }

        public void openLink(final Activity activity, String url) {
            if (activity != null && !TextUtils.isEmpty(url)) {
                // The wallet URL starts the wallet with the current session token. Every other URL
                // goes through ActivityRouter, and a Failure status shows message_skip_toast.
                if ("wlqq://activity/wallet_main".equals(url)) {
                    WalletLauncher.startWallet(activity, SessionManager.getInstance().getSession().getTk());
                } else {
                    ActivityRouter.route(activity, url, new RouteCallback() {
                        @Override
                        public void callback(UrlCommand.CommandStatus status) {
                            if (status == UrlCommand.CommandStatus.Failure) {
                                ToastHelper.getInstance()
                                        .makeText(R.string.message_skip_toast)
                                        .show();
                            }
                        }
                    });
                }
            }

        }
    }
}
