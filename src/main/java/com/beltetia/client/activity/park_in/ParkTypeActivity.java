/*
 * Lets the user tick any combination of eleven park types and returns the choice to the activity
 * that started this one. setupView labels the eleven TextViews from the typePark string array and
 * colours each row from a 0/1 array, taken from the "park_type_num" extra or else left all zero.
 * onClick flips one slot of that array together with the matching row's colour and check icon, and
 * the submit button leads to submitSelection, which joins the names of slots holding 1 into a
 * comma-separated "park_type" string and sends it back with the array itself. Index i of the array
 * pairs with parkTypeNames[i] and with field mTypePark(i+1).
 */
package com.beltetia.client.activity.park_in;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ParkTypeActivity extends AdminBaseActivity {
    /**
     * Package-private so the binder class can assign it directly. type_park_1 pairs with index 0
     * of both arrays, and each later field moves one index on, ending with type_park_11 at index
     * 10.
     */
    @Bind(R.id.type_park_1)
    TextView mTypePark1;
    @Bind(R.id.type_park_2)
    TextView mTypePark2;
    @Bind(R.id.type_park_3)
    TextView mTypePark3;
    @Bind(R.id.type_park_4)
    TextView mTypePark4;
    @Bind(R.id.type_park_5)
    TextView mTypePark5;
    @Bind(R.id.type_park_6)
    TextView mTypePark6;
    @Bind(R.id.type_park_7)
    TextView mTypePark7;
    @Bind(R.id.type_park_8)
    TextView mTypePark8;
    @Bind(R.id.type_park_9)
    TextView mTypePark9;
    @Bind(R.id.type_park_10)
    TextView mTypePark10;
    @Bind(R.id.type_park_11)
    TextView mTypePark11;

    /**
     * Loaded in setupView from R.array.typePark. submitSelection copies out the entries at
     * selected indexes, so the array's order must match the order of the eleven rows.
     */
    private String[] parkTypeNames;
    // One entry per park type: 1 = selected, 0 = not selected
    private int[] parkTypeSelection;

    @Override
    protected int getTitleResourceId() {
        return R.string.park_type_title;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_park_type;
    }

    /**
     * Sets the labels first, then settles the starting selection and paints every row to match it.
     * Both typePark and any incoming selection array need at least eleven entries; with fewer, one
     * of the fixed index lookups below throws ArrayIndexOutOfBoundsException.
     */
    @Override
    protected void setupView() {
        // The mTypePark fields are dereferenced right after this call, so they must already be
        // bound when it returns.
        super.setupView();
        // Entries 0 to 10 each label one row. Any further entries label nothing, but they still
        // lengthen the default selection array and are read by submitSelection's loop.
        parkTypeNames = getResources().getStringArray(R.array.typePark);
        mTypePark1.setText(parkTypeNames[0]);
        mTypePark2.setText(parkTypeNames[1]);
        mTypePark3.setText(parkTypeNames[2]);
        mTypePark4.setText(parkTypeNames[3]);
        mTypePark5.setText(parkTypeNames[4]);
        mTypePark6.setText(parkTypeNames[5]);
        mTypePark7.setText(parkTypeNames[6]);
        mTypePark8.setText(parkTypeNames[7]);
        mTypePark9.setText(parkTypeNames[8]);
        mTypePark10.setText(parkTypeNames[9]);
        mTypePark11.setText(parkTypeNames[10]);
        // pts stays null when there is no intent or no "park_type_num" extra. getIntArrayExtra
        // also gives null when the extra holds a different type, and that case then falls to the
        // default branch.
        int[] pts = null;
        // The default array is sized by the number of names, not by the eleven rows, so it has one
        // slot per label.
        final int count = parkTypeNames.length;
        parkTypeSelection = new int[count];
        if (getIntent() != null && getIntent().hasExtra("park_type_num")) {
            pts = getIntent().getIntArrayExtra("park_type_num");
        }
        // A non-empty incoming array replaces the freshly allocated one outright. Later clicks
        // write into that incoming array, and it is the array submitSelection puts back in the
        // result. An empty array is treated the same as a missing one.
        if (pts != null && pts.length > 0) {
            parkTypeSelection = pts;
        } else {
            // Every slot is left at 0, the unselected state, so a screen opened without a previous
            // selection shows all rows gray.
            for (int i = 0; i < count; i++) {
                parkTypeSelection[i] = 0;
            }
        }
        // Only a value of exactly 1 paints a row as selected, with color_AC1 text and the blue
        // check in the right-hand drawable slot (the third argument). Any other value gets
        // color_MC2 and the gray check. For example, {1, 0, ...} shows row 1 blue and row 2 gray.
        // The same pattern repeats for indexes 1 to 10 below.
        if (parkTypeSelection[0] == 1) {
            mTypePark1.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark1.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
        if (parkTypeSelection[1] == 1) {
            mTypePark2.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark2.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark2.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark2.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
        if (parkTypeSelection[2] == 1) {
            mTypePark3.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark3.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark3.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark3.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
        if (parkTypeSelection[3] == 1) {
            mTypePark4.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark4.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark4.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark4.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }

        if (parkTypeSelection[4] == 1) {
            mTypePark5.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark5.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark5.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark5.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
        if (parkTypeSelection[5] == 1) {
            mTypePark6.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark6.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark6.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark6.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
        if (parkTypeSelection[6] == 1) {
            mTypePark7.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark7.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark7.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark7.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }

        if (parkTypeSelection[7] == 1) {
            mTypePark8.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark8.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark8.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark8.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
        if (parkTypeSelection[8] == 1) {
            mTypePark9.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark9.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark9.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark9.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
        if (parkTypeSelection[9] == 1) {
            mTypePark10.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark10.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark10.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark10.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
        if (parkTypeSelection[10] == 1) {
            mTypePark11.setTextColor(getResources().getColor(R.color.color_AC1));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_blue);
            mTypePark11.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            mTypePark11.setTextColor(getResources().getColor(R.color.color_MC2));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_check_gray);
            mTypePark11.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
    }

    /**
     * One handler serves all twelve ids; the binder attaches it to each view, and the switch on
     * the view id picks the branch. Row ids toggle their own slot, and the submit id finishes the
     * screen.
     */
    @OnClick({R.id.type_park_1, R.id.type_park_2, R.id.type_park_3,
            R.id.type_park_4, R.id.type_park_5, R.id.type_park_6,
            R.id.type_park_7, R.id.type_park_8, R.id.type_park_9,
            R.id.type_park_10, R.id.type_park_11, R.id.btn_submit})
    public void onClick(View view) {
        // There is no default branch, so an id outside these twelve does nothing.
        switch (view.getId()) {

            case R.id.type_park_1:
                // A slot at 0 becomes 1 and the row turns blue. Every other value, whether 1 or
                // something else from an incoming array, takes the else branch and becomes 0 with
                // the gray look, so two clicks go 0 → 1 → 0. Each branch updates the view and the
                // array together, so what is shown stays in step with what submitSelection reads.
                if (parkTypeSelection[0] == 0) {
                    mTypePark1.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark1.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[0] = 1;
                } else {
                    mTypePark1.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark1.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[0] = 0;
                }
                break;
            // Same toggle as the branch above, for index 1 and mTypePark2; each case that follows
            // moves one index on in the same way.
            case R.id.type_park_2:
                if (parkTypeSelection[1] == 0) {
                    mTypePark2.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark2.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[1] = 1;
                } else {
                    mTypePark2.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark2.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[1] = 0;
                }
                break;
            case R.id.type_park_3:
                if (parkTypeSelection[2] == 0) {
                    mTypePark3.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark3.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[2] = 1;
                } else {
                    mTypePark3.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark3.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[2] = 0;
                }
                break;
            case R.id.type_park_4:
                if (parkTypeSelection[3] == 0) {
                    mTypePark4.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark4.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[3] = 1;
                } else {
                    mTypePark4.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark4.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[3] = 0;
                }
                break;

            case R.id.type_park_5:
                if (parkTypeSelection[4] == 0) {
                    mTypePark5.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark5.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[4] = 1;
                } else {
                    mTypePark5.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark5.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[4] = 0;
                }
                break;
            case R.id.type_park_6:
                if (parkTypeSelection[5] == 0) {
                    mTypePark6.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark6.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[5] = 1;
                } else {
                    mTypePark6.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark6.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[5] = 0;
                }
                break;
            case R.id.type_park_7:
                if (parkTypeSelection[6] == 0) {
                    mTypePark7.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark7.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[6] = 1;
                } else {
                    mTypePark7.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark7.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[6] = 0;
                }
                break;

            case R.id.type_park_8:
                if (parkTypeSelection[7] == 0) {
                    mTypePark8.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark8.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[7] = 1;
                } else {
                    mTypePark8.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark8.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[7] = 0;
                }
                break;
            case R.id.type_park_9:
                if (parkTypeSelection[8] == 0) {
                    mTypePark9.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark9.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[8] = 1;
                } else {
                    mTypePark9.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark9.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[8] = 0;
                }
                break;
            case R.id.type_park_10:
                if (parkTypeSelection[9] == 0) {
                    mTypePark10.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark10.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[9] = 1;
                } else {
                    mTypePark10.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark10.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[9] = 0;
                }
                break;

            // Index 10 is the highest slot a click can change. Slots beyond it, if typePark or an
            // incoming array is longer, keep whatever value they started with.
            case R.id.type_park_11:
                if (parkTypeSelection[10] == 0) {
                    mTypePark11.setTextColor(getResources().getColor(
                            R.color.color_AC1));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_blue);
                    mTypePark11.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[10] = 1;
                } else {
                    mTypePark11.setTextColor(getResources().getColor(
                            R.color.color_MC2));
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.icon_check_gray);
                    mTypePark11.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, drawable, null);
                    parkTypeSelection[10] = 0;
                }
                break;
            // submitSelection finishes the activity on every path, so nothing runs on this screen
            // after this branch.
            case R.id.btn_submit:
                submitSelection();
                break;
        }
    }

    /**
     * Filled only inside submitSelection, which appends to it and then finishes the activity right
     * after reading it.
     */
    private final List<String> selectedNames = new ArrayList<>();

    /**
     * Collects the names of slots equal to exactly 1, returns RESULT_OK with "park_type" set to
     * those names joined by commas and "park_type_num" set to the whole selection array, and then
     * finishes.
     */
    private void submitSelection() {
        // The loop is bounded by the selection array, not by the names. An incoming array longer
        // than typePark would therefore index past parkTypeNames if one of its extra slots holds
        // 1.
        for (int i = 0, len = parkTypeSelection.length; i < len; i++) {
            if (parkTypeSelection[i] == 1) {
                selectedNames.add(parkTypeNames[i]);
            }
        }
        // Even with nothing selected, the result carries both extras: an empty "park_type" string
        // and the array with no slot at 1.
        if (selectedNames.isEmpty()) {
            Intent data = new Intent();
            data.putExtra("park_type", "");
            data.putExtra("park_type_num", parkTypeSelection);
            // setResult is called before finish() so the result is delivered when this activity
            // closes.
            setResult(RESULT_OK, data);
            finish();
        } else {
            // For example, with slots 0 and 2 set to 1, the loop builds parkTypeNames[0] + "," +
            // parkTypeNames[2] + "," before the trim below.
            StringBuilder buf = new StringBuilder();
            for (String name : selectedNames) {
                buf.append(name).append(',');
            }
            // Drops the trailing comma the loop adds after the last name. This branch runs only
            // when at least one name was added, so buf is never empty and length() - 1 is a valid
            // index. The example above ends as parkTypeNames[0] + "," + parkTypeNames[2].
            buf.deleteCharAt(buf.length() - 1);
            Intent data = new Intent();
            data.putExtra("park_type", buf.toString());
            // The whole array goes back, not just the selected indexes. Passing it in again as
            // "park_type_num" makes setupView restore the same ticks.
            data.putExtra("park_type_num", parkTypeSelection);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Back returns RESULT_CANCELED with no data intent, so clicks made since the screen opened are
     * not reported. The activity is closed with a direct finish() rather than the superclass's
     * back handling.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
