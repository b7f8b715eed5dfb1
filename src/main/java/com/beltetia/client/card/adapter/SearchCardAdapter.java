/*
 * Shows remote cards as rows of holder name, card number and phone number, from a list the adapter
 * creates and owns. getCard returns null rather than throwing for a position at or past the end,
 * and SearchCardActivity treats that null as no card selected.
 */
package com.beltetia.client.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.card.bean.RemoteCardInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchCardAdapter extends BaseAdapter {

    private final Context context;
    private final List<RemoteCardInfo> cards;

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    public SearchCardAdapter(Context context) {
        this.context = context;
        this.cards = new ArrayList<RemoteCardInfo>();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    public RemoteCardInfo getCard(int position) {
        // Only positions past the end return null; a negative position still reaches List.get and
        // throws.
        return position < cards.size() ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchCardViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params in the item XML are not
            // applied.
            convertView = View.inflate(context, R.layout.card_search_list_item, null);
            viewHolder = new SearchCardViewHolder();
            viewHolder.contactsText = (TextView) convertView.findViewById(R.id.search_card_list_item_contacts);
            viewHolder.cardNumberText = (TextView) convertView.findViewById(R.id.search_card_list_item_card_number);
            viewHolder.phoneText = (TextView) convertView.findViewById(R.id.search_card_list_item_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchCardViewHolder) convertView.getTag();
        }

        // getView reads the list directly, relying on the AdapterView to request only positions
        // below getCount.
        RemoteCardInfo cardInfo = cards.get(position);
        viewHolder.cardNumberText.setText(cardInfo.cardNo);
        viewHolder.contactsText.setText(cardInfo.cardUserName);
        viewHolder.phoneText.setText(cardInfo.cardUserMobile);

        return convertView;
    }

    private static class SearchCardViewHolder {
        private TextView contactsText;
        private TextView cardNumberText;
        private TextView phoneText;
    }

}
