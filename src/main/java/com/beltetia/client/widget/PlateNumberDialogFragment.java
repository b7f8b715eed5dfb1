/*
 * Bottom-anchored dialog for entering a truck plate number in two parts, filled by tapping labels
 * in a grid instead of the soft keyboard. The first field takes two characters; when it is full,
 * focus moves to the second field, and the grid switches between the region array and the number
 * array depending on the first field's state. The plate type chosen in a radio group sets the
 * field colors and the total length. Once the second field reaches that length minus two, the
 * joined number and type go to the PlateSelectListener and the dialog closes 500 ms later. The
 * initial type, number and whether the type can be changed come from the arguments bundle.
 */
package com.beltetia.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnorix.admin.commons.text.SimpleTextWatcher;
import com.solnorix.utils.MainThread;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.WrapHeightGridView;
import com.beltetia.client.R;
import com.beltetia.client.bean.driver_server.TruckPlateType;

public class PlateNumberDialogFragment extends DialogFragment{

    EditText etPlateNumber1;
    EditText etPlateNumber2;
    TextView changePlateTypeView;
    RadioGroup plateTypeGroup;
    TextView cancelButton;
    ImageView deleteButton;
    WrapHeightGridView regionGrid;
    RegionAdapter regionAdapter;

    private PlateSelectListener listener;
    /**
     * Total plate length, including the two characters of the first part; replaced whenever a
     * plate type is checked.
     */
    private int plateNumberLength = TruckPlateType.YELLOW.getPlateNumberLength();
    /**
     * Null until the type radio group's listener first runs, which the check call in onViewCreated
     * triggers.
     */
    private TruckPlateType plateType;
    /**
     * Kept in a field so setPlateNumber can detach it while filling in a stored number.
     */
    private TextWatcher secondPartWatcher;

    /**
     * The arguments start empty; when a key is absent, onViewCreated falls back to 0 for
     * plateType, true for changeable and null for plateNumber.
     */
    public static PlateNumberDialogFragment newInstance() {
        PlateNumberDialogFragment plateNumberDialogFragment = new PlateNumberDialogFragment();
        Bundle args = new Bundle();
        plateNumberDialogFragment.setArguments(args);
        return plateNumberDialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            final Window window = dialog.getWindow();
            // Full-width, full-height window anchored at the bottom; alpha 0.8 makes the whole
            // window partly transparent, not just its background.
            final WindowManager.LayoutParams param = window.getAttributes();
            param.gravity = Gravity.BOTTOM;
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
            param.alpha = 0.8f;
            window.setAttributes(param);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//空白透明背景
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_platenumber_fragment, container);
        etPlateNumber1 = (EditText) view.findViewById(R.id.et_plate_number1);
        etPlateNumber2 = (EditText) view.findViewById(R.id.et_plate_number2);
        changePlateTypeView = (TextView) view.findViewById(R.id.tv_change_plate_type);
        plateTypeGroup = (RadioGroup) view.findViewById(R.id.rg_plate_type);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancelButton);
        deleteButton = (ImageView) view.findViewById(R.id.iv_delete_button);
        regionGrid = (WrapHeightGridView) view.findViewById(R.id.gridview);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are attached before the check calls below, so a check reaches the type
        // listener, which is what sets plateType and plateNumberLength.
        setupListeners();
        String[] regions = getResources().getStringArray(R.array.login_regionArray);
        regionAdapter = new RegionAdapter(getActivity(), regions);
        regionGrid.setAdapter(regionAdapter);

        Bundle bundle = getArguments();
        int plateTypeId = bundle.getInt("plateType");
        // Unknown or missing type ids fall through to yellow.
        if (plateTypeId == TruckPlateType.YELLOW.getPlateType()) {
            plateTypeGroup.check(R.id.rb_yellow);
        } else if (plateTypeId == TruckPlateType.BLUE.getPlateType()) {
            plateTypeGroup.check(R.id.rb_blue);
        } else if (plateTypeId == TruckPlateType.GREEN.getPlateType()) {
            plateTypeGroup.check(R.id.rb_green);
        } else if (plateTypeId == TruckPlateType.YELLOW_GREEN.getPlateType()) {
            plateTypeGroup.check(R.id.rb_yellow_green);
        } else {
            plateTypeGroup.check(R.id.rb_yellow);
        }
        // Hides the switch-type link when false is passed; without the key it stays visible.
        boolean changeable = bundle.getBoolean("changeable", true);
        changePlateTypeView.setVisibility(changeable ? View.VISIBLE : View.GONE);
        String plateNumber = bundle.getString("plateNumber");
        // setPlateNumber takes the first two characters for the first field, so a stored number
        // must be at least two characters long.
        if (!TextUtils.isEmpty(plateNumber)) {
            setPlateNumber(plateNumber);
        }
    }

    public void setPlateSelectListener(PlateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        // Focus decides which field grid taps go into: an incomplete first part keeps input there,
        // otherwise the second part receives it.
        if (etPlateNumber1.getText().toString().length() < 2) {
            etPlateNumber1.requestFocus();
        } else {
            etPlateNumber2.requestFocus();
        }
        super.onResume();
    }

    private void setupListeners() {
        // Returning true consumes the touch, so the field's own touch handling does not run; any
        // keyboard already shown is hidden.
        etPlateNumber1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(v);
                return true;
            }
        });

        etPlateNumber2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(v);
                return true;
            }
        });

        regionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label text is inserted at the cursor of whichever field has focus; nothing
                // happens if neither does.
                TextView valueView = (TextView) view.findViewById(R.id.textView);
                if (etPlateNumber1.isFocused()) {
                    int cursor = etPlateNumber1.getSelectionStart();
                    etPlateNumber1.getText().insert(cursor, valueView.getText());
                } else if (etPlateNumber2.isFocused()) {
                    int cursor = etPlateNumber2.getSelectionStart();
                    // The second part is capped at plateNumberLength - 2 characters, e.g. 5 when
                    // the total is 7, so further taps are ignored once it is full.
                    if (etPlateNumber2.getText().length() < plateNumberLength - 2) {
                        etPlateNumber2.getText().insert(cursor, valueView.getText());
                    }
                }
            }
        });

        etPlateNumber1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs after each edit to the first field. If the field is empty or the cursor is
                // at its start, the grid offers the region array. At two characters focus jumps to
                // the second field. Otherwise, e.g. one character with the cursor after it, the
                // grid switches to the number array.
                int pos = etPlateNumber1.getSelectionStart();
                int length = etPlateNumber1.getText().toString().length();
                if (length == 0 || pos == 0) {
                    String[] regions = getResources().getStringArray(R.array.login_regionArray);
                    regionAdapter.setRegions(regions);
                } else if (length == 2) {
                    etPlateNumber2.requestFocus();
                } else {
                    String[] numbers = getResources().getStringArray(R.array.login_numberArray);
                    regionAdapter.setRegions(numbers);
                }
            }
        });

        secondPartWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Acts only on the exact length; the grid cap keeps the second part from growing
                // past it. listener and plateType are dereferenced directly, so both must be set
                // before the second part completes.
                if (etPlateNumber2.getText().toString().length() == plateNumberLength - 2) {
                    PlateNumber plateNumber = new PlateNumber();
                    plateNumber.plateNumber = etPlateNumber1.getText().toString().concat(etPlateNumber2.getText().toString());
                    plateNumber.plateType = plateType.getPlateType();
                    listener.onPlateSelected(plateNumber);

                    // Dismissal waits 500 ms after the listener call; any exception from dismiss
                    // is printed and not rethrown.
                    MainThread.postToMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 500L);
                }
            }
        };
        etPlateNumber2.addTextChangedListener(secondPartWatcher);

        changePlateTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown also checks ancestors, so the group is made visible whenever it or a
                // parent is hidden.
                plateTypeGroup.setVisibility(plateTypeGroup.isShown() ? View.GONE : View.VISIBLE);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the character before the cursor in the focused field. From the start of
                // the second part, it moves back into the first field, puts the cursor at 2 (the
                // end of a two-character first part) and deletes there, e.g. AB with an empty
                // second part becomes A.
                if (etPlateNumber2.isFocused()) {
                    int pos = etPlateNumber2.getSelectionStart();
                    if (pos > 0) {
                        etPlateNumber2.getText().delete(pos - 1, pos);
                    } else {
                        etPlateNumber1.requestFocus();
                        etPlateNumber1.setSelection(2);
                        pos = etPlateNumber1.getSelectionStart();
                        if (pos > 0) {
                            etPlateNumber1.getText().delete(pos - 1, pos);
                        }
                    }
                } else if (etPlateNumber1.isFocused()) {
                    int pos = etPlateNumber1.getSelectionStart();
                    if (pos > 0) {
                        etPlateNumber1.getText().delete(pos - 1, pos);
                    }
                }
            }
        });

        plateTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each type sets plateType and the backgrounds of both fields; yellow-green paints
                // the first part yellow and the second green.
                switch (checkedId) {
                    case R.id.rb_yellow:
                        plateType = TruckPlateType.YELLOW;
                        etPlateNumber1.setBackgroundColor(getResources().getColor(R.color.plate_yellow));
                        etPlateNumber2.setBackgroundColor(getResources().getColor(R.color.plate_yellow));
                        break;
                    case R.id.rb_blue:
                        plateType = TruckPlateType.BLUE;
                        etPlateNumber1.setBackgroundColor(getResources().getColor(R.color.plate_blue));
                        etPlateNumber2.setBackgroundColor(getResources().getColor(R.color.plate_blue));
                        break;
                    case R.id.rb_green:
                        plateType = TruckPlateType.GREEN;
                        etPlateNumber1.setBackgroundColor(getResources().getColor(R.color.plate_green));
                        etPlateNumber2.setBackgroundColor(getResources().getColor(R.color.plate_green));
                        break;
                    case R.id.rb_yellow_green:
                        plateType = TruckPlateType.YELLOW_GREEN;
                        etPlateNumber1.setBackgroundColor(getResources().getColor(R.color.plate_yellow));
                        etPlateNumber2.setBackgroundColor(getResources().getColor(R.color.plate_green));
                        break;
                    default:
                        break;
                }
                // The group closes after any selection, and the allowed length follows the current
                // type.
                plateTypeGroup.setVisibility(View.GONE);
                plateNumberLength = plateType.getPlateNumberLength();
            }
        });
    }

    private void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the manager is checked before use.
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        // View references are dropped once the fragment's view is destroyed, so the fragment stops
        // holding them.
        etPlateNumber1 = null;
        etPlateNumber2 = null;
        plateTypeGroup = null;
        cancelButton = null;
        changePlateTypeView = null;
        deleteButton = null;
        regionGrid = null;
        super.onDestroyView();
    }

    public void setPlateNumber(String plateNumber) {
        // Example: a seven-character number splits into its first two characters and the remaining
        // five. The grid is switched to numbers here because setting exactly two characters makes
        // the first field's watcher move focus rather than switch the grid.
        etPlateNumber1.setText(plateNumber.substring(0, 2));
        String[] numbers = getResources().getStringArray(R.array.login_numberArray);
        regionAdapter.setRegions(numbers);
        // The watcher is detached while the second part is filled, so a stored complete number
        // does not call the listener and dismiss the dialog; it is reattached afterwards for user
        // input.
        etPlateNumber2.removeTextChangedListener(secondPartWatcher);
        etPlateNumber2.setText(plateNumber.substring(2));
        etPlateNumber2.addTextChangedListener(secondPartWatcher);
    }

    @Override
    public void onDetach() {
        // Tells the listener the fragment is detached, however the dialog was closed.
        super.onDetach();
        if (listener != null) {
            listener.onDetached();
        }
    }

    /**
     * Result passed to PlateSelectListener: the two parts joined, and the int id from
     * TruckPlateType.getPlateType.
     */
    public static class PlateNumber {
        public String plateNumber;
        public int plateType;

        @Override
        public String toString() {
            return "plateNumber-->" + plateNumber +
                    "type:" + plateType;
        }
    }

    /**
     * Grid adapter whose label array is swapped by setRegions between the region and number
     * arrays.
     */
    static class RegionAdapter extends BaseAdapter {
        private String[] regions;
        private final Context context;

        public RegionAdapter(Context context, String... regions) {
            this.context = context;
            this.regions = regions;
        }

        @Override
        public int getCount() {
            return regions == null ? 0 : regions.length;
        }

        @Override
        public Object getItem(int position) {
            return regions == null ? "" : regions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            RegionViewHolder holder;
            // Cells are recycled through a RegionViewHolder kept in the view tag, so inflation
            // happens only for new cells.
            if (view == null) {
                holder = new RegionViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.text,
                        viewGroup, false);
                holder.label = (TextView) view.findViewById(R.id.textView);
                view.setTag(holder);
            } else {
                holder = (RegionViewHolder) view.getTag();
            }
            String text = regions[position];
            // Blank entries get the plain border background and others the selector; this is set
            // on every bind because recycled views keep their previous background.
            if (StringUtils.isBlank(text)) {
                view.setBackgroundResource(R.drawable.item_border);
            } else {
                view.setBackgroundResource(R.drawable.grid_selector);
            }
            holder.label.setText(text);
            return view;
        }

        /**
         * Replaces the array reference without copying and redraws the grid.
         */
        public void setRegions(String... regions) {
            this.regions = regions;
            notifyDataSetChanged();
        }

        static class RegionViewHolder {
            public TextView label;
        }

    }

    /**
     * onPlateSelected fires once the second part reaches its full length; onDetached fires from
     * the fragment's onDetach.
     */
    public interface PlateSelectListener {

        void onPlateSelected(PlateNumber plateNumber);

        void onDetached();
    }
}
