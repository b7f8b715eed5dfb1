/*
 * A centered confirmation dialog that lists cargo notices in a grid and shows their summed weight
 * as a percentage in an HTML-formatted message. The list constructor takes the notices and reads a
 * switch that decides whether the cancel button is visible. onCreate builds the views, and
 * showWithListener stores the callback target before showing, so clicks made with no listener set
 * do nothing.
 */
package com.beltetia.client.activity.agent_information.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.app.DisplayUtils;
import com.solnorix.widget.WrapHeightGridView;
import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.AgentSwitchUtils;
import com.beltetia.client.activity.agent_information.SendCargoNoticeBean;
import com.beltetia.client.activity.agent_information.Switch;
import com.beltetia.client.activity.agent_information.activity.CargoNoticeTypeAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VehicleLengthNullDialog extends AlertDialog {

    public interface DialogListener {

        void onConfirm();

        void onCancel();

    }

    private DialogListener listener;
    /**
     * Starts at 0 and gains each notice's weight in onCreate.
     */
    private double totalWeight;
    private List<SendCargoNoticeBean> sendCargoNotices = new ArrayList<>();
    private boolean sendNullEnabled = true;

    public VehicleLengthNullDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public VehicleLengthNullDialog(Context context, List<SendCargoNoticeBean> list) {
        this(context, R.style.DialogActivity);
        sendCargoNotices = list;
        sendNullEnabled = AgentSwitchUtils.isSwitchOn("freight_send_null_enable", Switch.ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vehicle_length_null);
        TextView message = (TextView) findViewById(R.id.tv_content);
        TextView confirmView = (TextView) findViewById(R.id.tv_sure);
        TextView cancelView = (TextView) findViewById(R.id.tv_no);
        WrapHeightGridView noticeTypeGridView = (WrapHeightGridView) findViewById(R.id.notice_type_gridview);

        CargoNoticeTypeAdapter adapter = new CargoNoticeTypeAdapter(getContext(), sendCargoNotices);
        noticeTypeGridView.setAdapter(adapter);
        // When the switch is off, the cancel button is made INVISIBLE, not GONE, so it still takes
        // up its space in the layout.
        if (sendNullEnabled) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.INVISIBLE);
        }

        // The weights are summed with BigDecimal built from each double's decimal string, so 0.1
        // and 0.2 give 0.3 without binary rounding error. Weights 12.5 and 30 give 42.5, shown as
        // "42.5%". With no notices the text reads "0.0%".
        if (!sendCargoNotices.isEmpty()) {
            BigDecimal sum = BigDecimal.valueOf(totalWeight);
            for (SendCargoNoticeBean sendCargoNotice : sendCargoNotices) {
                sum = sum.add(BigDecimal.valueOf(sendCargoNotice.weight));
            }
            totalWeight = sum.doubleValue();
        }
        message.setText(Html.fromHtml(getContext().getResources().getString(R.string.car_length_null_tip,
                String.valueOf(totalWeight).concat("%"))));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void showWithListener(DialogListener listener) {
        this.listener = listener;
        showCentered();
    }

    /**
     * Gravity and animation are set on the window before show(). The 300dp width and wrap-content
     * height are written back after show(), so they apply to the window now displayed.
     */
    private void showCentered() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.dialog_list_anim_style);
        show();
        params.width = DisplayUtils.dpToPx(AppContext.getContext(), 300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

}
