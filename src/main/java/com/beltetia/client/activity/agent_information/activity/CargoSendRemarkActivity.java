/*
 * Lets the user edit a cargo remark, offering tap-to-append phrases in three grids, and returns
 * the text to the caller as an activity result. startForResult passes the current remark,
 * setupView puts it into the editor and loadRemarkParams fills the grids from JSON. supRemark
 * follows the editor through a text watcher and is the string appendRemark extends. Tapping
 * complete rejects text that ColoredTextUtils flags and otherwise finishes with RESULT_OK.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.text.SimpleTextWatcher;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogSingleClickListener;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.thirdparty.StreamUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.agent_information.Remark;
import com.beltetia.client.activity.agent_information.RemarkGridAdapter;
import com.beltetia.client.activity.agent_information.view.ColoredTextUtils;

import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class CargoSendRemarkActivity extends AdminBaseActivity {

    private GridView loadingTypeGrid;
    private GridView payTypeGrid;
    private GridView otherRemarkGrid;
    private EditText remarkEdit;
    private TextView completeView;

    /**
     * Phrase lists parsed from JSON; each stays null when its key is missing or empty, or when
     * parsing fails.
     */
    private List<Remark> loadTypes = null;
    private List<Remark> payTypes = null;
    private List<Remark> otherTypes = null;

    /**
     * Working copy of the remark; the watcher keeps it equal to the editor, and appendRemark
     * extends it.
     */
    private String supRemark = "";

    /**
     * Does nothing for a null activity; the caller receives the result with requestCode.
     */
    public static void startForResult(Activity activity, String remark, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, CargoSendRemarkActivity.class);
            intent.putExtra("remarkContent", remark);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.remark;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_cargo_send_remark;
    }

    @Override
    protected void setupView() {
        super.setupView();
        loadingTypeGrid = (GridView) findViewById(R.id.cargo_loading_type_grid);
        payTypeGrid = (GridView) findViewById(R.id.cargo_pay_type_grid);
        otherRemarkGrid = (GridView) findViewById(R.id.other_remark_grid);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        completeView = (TextView) findViewById(R.id.tv_complete);

        if (getIntent() != null) {
            supRemark = getIntent().getStringExtra("remarkContent");
            // A missing extra becomes "" so that the later concat calls always have a string to
            // extend.
            if (supRemark == null) {
                supRemark = "";
            }
            remarkEdit.setText(supRemark);
        }

        loadRemarkParams();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = remarkEdit.getText().toString();
                // Text flagged by containsInvalidChar keeps the screen open and shows an error
                // dialog.
                if (ColoredTextUtils.containsInvalidChar(text)) {
                    showErrorDialog();
                } else {
                    Intent intent = new Intent();
                    // The typed text goes back under key_remark and the working copy under
                    // key_sup_remark; because of the watcher the two normally match.
                    intent.putExtra("key_remark", text);
                    intent.putExtra("key_sup_remark", supRemark);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        remarkEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps supRemark equal to whatever is typed, so appended phrases go after manual
                // edits.
                supRemark = s.toString();
            }
        });
    }

    private void loadRemarkParams() {
        try {
            // The bundled asset supplies the default for the online config lookup of
            // remark_params, and the parse uses whichever string comes back.
            InputStream in = AppContext.getInstance().getAssets().open("send_cargo_remark.json");

            String result = StreamUtils.readToString(in, "utf-8");

            result = AppOnlineConfig.getInstance().getValue("remark_params", result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                // Each of the three keys holds a JSON array string that Gson turns into a
                // List<Remark>.
                if (jsonObject.has("loadTypes")) {
                    // 解析loadTypes
                    String s = jsonObject.getString("loadTypes");
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        loadTypes = gson.fromJson(s, new TypeToken<List<Remark>>() {
                        }.getType());
                    }
                }
                if (jsonObject.has("payTypes")) {
                    // 解析payTypes
                    String s = jsonObject.getString("payTypes");
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        payTypes = gson.fromJson(s, new TypeToken<List<Remark>>() {
                        }.getType());
                    }
                }

                if (jsonObject.has("otherTypes")) {
                    // 解析otherTypes
                    String s = jsonObject.getString("otherTypes");
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        otherTypes = gson.fromJson(s, new TypeToken<List<Remark>>() {
                        }.getType());
                    }
                }

            }
        } catch (Exception e) {
            // ignore
        }

        // The adapters are built even when loading failed, using whatever lists were parsed.
        RemarkGridAdapter loadingTypeGridAdapter = new RemarkGridAdapter(this, loadTypes);
        RemarkGridAdapter payTypeGridAdapter = new RemarkGridAdapter(this, payTypes);
        RemarkGridAdapter otherTypeGridAdapter = new RemarkGridAdapter(this, otherTypes);

        loadingTypeGrid.setAdapter(loadingTypeGridAdapter);
        payTypeGrid.setAdapter(payTypeGridAdapter);
        otherRemarkGrid.setAdapter(otherTypeGridAdapter);

        loadingTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first cell of each grid appends nothing; any other tap appends that entry's
                // text.
                if (position == 0) {
                    return;
                }
                appendRemark(loadTypes.get(position).text);
            }
        });

        payTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                appendRemark(payTypes.get(position).text);
            }
        });

        otherRemarkGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                appendRemark(otherTypes.get(position).text);
            }
        });

    }

    /**
     * Joins with a full-width comma: supRemark "A" and text "B" give "A，B", and an empty remark
     * gives "，B". The cursor moves to the end, and setText fires the watcher, which stores the
     * same value again.
     */
    private void appendRemark(String text) {
        if (remarkEdit == null || TextUtils.isEmpty(text)) {
            return;
        }
        supRemark = supRemark.concat("，").concat(text);
        remarkEdit.setText(supRemark);
        remarkEdit.setSelection(supRemark.length());
    }

    /**
     * Dialog with no title and a single button that only dismisses it, leaving the text in place
     * to be corrected.
     */
    private void showErrorDialog() {
        DialogParams params = new DialogParams("",
                getResources().getString(R.string.emoji_error_tips),
                DialogLevel.IMPORTANT,
                getResources().getString(R.string.isee));
        DialogBuilder.create(this,
                params,
                new DialogSingleClickListener() {
                    @Override
                    public void onSingleBtnClick(CommonDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
    }


}
