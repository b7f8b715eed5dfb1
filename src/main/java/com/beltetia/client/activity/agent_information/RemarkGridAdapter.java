/*
 * Adapts a list of Remark objects to grid cells inflated from remark_text, reusing cells through a
 * holder kept in each view's tag. The first position is drawn disabled with fixed colours. Every
 * other position gets back the text colours captured at inflation and a selector background.
 */
package com.beltetia.client.activity.agent_information;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.widget.adapter.BaseListAdapter;
import com.beltetia.client.R;

import java.util.List;

public class RemarkGridAdapter extends BaseListAdapter<Remark> {

    /**
     * The constructor passes this same reference to the base class and keeps it here so getView
     * can read the remark at a position.
     */
    private final List<Remark> remarks;

    public RemarkGridAdapter(Context context, List<Remark> remarks) {
        super(context, remarks);
        this.remarks = remarks;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.remark_text, parent, false);
            holder2 = new ViewHolder2(convertView);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        holder2.remarkText.setText(remarks.get(position).text);
        // Both branches reset colour, enabled state and background, because a recycled view may
        // still carry the styling of the position it showed before.
        if (position == 0) {
            holder2.remarkText.setTextColor(context.getResources().getColor(R.color.ac7));
            holder2.remarkText.setEnabled(false);
            holder2.remarkText.setBackgroundColor(context.getResources().getColor(R.color.mc4));
        } else {
            holder2.remarkText.setTextColor(holder2.defaultTextColors);
            holder2.remarkText.setEnabled(true);
            holder2.remarkText.setBackgroundResource(R.drawable.selector_remark_grid_bg);
        }
        return convertView;
    }

    static class ViewHolder2 {
        /**
         * 内容
         */
        TextView remarkText;

        /**
         * Captured from the freshly inflated TextView before any setTextColor call, so non-first
         * cells can restore their original colours after reuse.
         */
        ColorStateList defaultTextColors;

        public ViewHolder2(View view) {
            this.remarkText = (TextView) view.findViewById(R.id.tv_remark);
            this.defaultTextColors = this.remarkText.getTextColors();
        }
    }
}
