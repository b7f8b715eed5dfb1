/*
 * Input screen for a custom entry, configured by the customer_type extra. Type 0 is a decimal
 * length, type 1 is cargo text, and any other value closes the screen. The add button checks the
 * text against the sizes of SelfDefinedInfoManager singleton lists, with selfDefinedInfos for
 * lengths and defaultInfos for cargo, and shows a toast when the input is empty or the list
 * already holds 5 entries. It also warns when a length is above 20 or not numeric, or when cargo
 * text fails ChineseUtil.isChinese. Cancel notifies NumberCountHolder listeners with the type and
 * closes.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnorix.admin.commons.text.SimpleTextWatcher;
import com.solnorix.utils.ChineseUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.agent_information.manager.NumberCountHolder;
import com.beltetia.client.activity.agent_information.manager.SelfDefinedInfoManager;

public class CustomerConditionActivity extends AdminBaseActivity {

    private TextView topLabel;
    private TextView hintLabel;
    private EditText contentEdit;
    private TextView unitLabel;
    private Button cancelButton;
    private Button addButton;
    private TextView deleteHint;

    /**
     * Stays -1 when there is no Intent or no extra, which sends setupByType into the finish
     * branch.
     */
    private int customerType = -1;

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_customer_condition;
    }

    @Override
    protected void setupView() {
        super.setupView();
        topLabel = (TextView) findViewById(R.id.tv_input_top);
        hintLabel = (TextView) findViewById(R.id.tv_input_hint);
        contentEdit = (EditText) findViewById(R.id.et_content);
        unitLabel = (TextView) findViewById(R.id.tv_unit);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        addButton = (Button) findViewById(R.id.btn_add);
        deleteHint = (TextView) findViewById(R.id.tv_delete_hint);

        setupByType();
    }

    protected void setupByType() {

        Intent intent = getIntent();
        if (intent != null) {
            customerType = intent.getIntExtra("customer_type", -1);
        }
        if (customerType == 0) {
            contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Allow at most one digit after the decimal point
            contentEdit.addTextChangedListener(new SimpleTextWatcher() {

                // Snapshot of the text before each edit, restored when an edit adds a second
                // decimal digit.
                String preStr = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    preStr = s.toString();
                }


                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().contains(".")) {
                        // Counts the characters after the first dot. For "12.34" it computes 5 - 1
                        // - 2 = 2, which exceeds 1, so the text reverts to the snapshot "12.3" and
                        // the cursor moves to the end.
                        int length = s.length() - 1 - s.toString().indexOf(".");
                        if (length > 1) {
                            String restored = preStr;
                            contentEdit.setText(restored);
                            contentEdit.setSelection(restored.length());
                        }
                    }
                }
            });
            topLabel.setText(getString(R.string.custom_length_top));
            hintLabel.setText(getString(R.string.custom_length_hint));
            unitLabel.setVisibility(View.VISIBLE);
            // The delete hint text is set only when saved length entries already exist.
            if (SelfDefinedInfoManager.getInstance().selfDefinedInfos.size() > 0) {
                deleteHint.setText(R.string.custom_lenght_delete);
            }
        } else if (1 == customerType) {
            topLabel.setText(getString(R.string.custom_cargo_top));
            hintLabel.setText(getString(R.string.custom_cargo_hint));
            unitLabel.setVisibility(View.INVISIBLE);
            if (SelfDefinedInfoManager.getInstance().defaultInfos.size() > 0) {
                deleteHint.setText(R.string.custom_cargo_delete);
            }
        } else {
            // finish() only schedules closing, so the button wiring below still runs for an
            // unknown type.
            finish();
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    if (customerType == 0) {
                        ToastHelper.getInstance().setMessage(R.string.custom_length_top).show();
                    } else {
                        ToastHelper.getInstance().setMessage(R.string.custom_cargo_top).show();
                    }
                } else {
                    if (customerType == 0) {
                        // Five saved entries is the cap; at 5 or more the over-limit toast is
                        // shown instead of validating.
                        if (SelfDefinedInfoManager.getInstance().selfDefinedInfos.size() < 5) {
                            boolean invalidLength;
                            try {
                                // Lengths above 20.0 are rejected, so "25" warns and "20" passes;
                                // text that cannot be parsed, such as ".", is treated as invalid.
                                invalidLength = Double.parseDouble(content) > 20.0;
                            } catch (NumberFormatException e) {
                                invalidLength = true;
                            }
                            if (invalidLength) {
                                ToastHelper.getInstance().setMessage(R.string.custom_length_hint).show();
                            }
                        } else {
                            ToastHelper.getInstance().setMessage(R.string.custom_length_more).show();
                        }
                    } else {
                        if (SelfDefinedInfoManager.getInstance().defaultInfos.size() < 5) {
                            // Cargo text must pass ChineseUtil.isChinese, and the cargo list has
                            // the same cap of 5 entries.
                            if (!ChineseUtil.isChinese(content)) {
                                ToastHelper.getInstance().setMessage(R.string.custom_cargo_chinese).show();
                            }
                        } else {
                            ToastHelper.getInstance().setMessage(R.string.custom_cargo_more).show();
                        }
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners receive the boxed type, such as 0 or 1, before the screen closes.
                NumberCountHolder.getInstance().notifyListeners(Integer.valueOf(customerType));
                finish();
            }
        });
    }
}
