/*
 * Shows the share-platform grid as a full-width dialog and reports the outcome to a
 * ShareDialogListener. Tapping an item calls platformSelected and dismisses the dialog. Tapping
 * the outer layout, or any cancel such as the back key, calls cancel. The platform list is passed
 * to the adapter unchanged.
 */
package cn.ixvetec;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solnorix.share.R;

import java.util.List;

public class SharePlatformDialog extends Dialog {

    private Activity activity;
    private List<SharePlatform> platforms;
    private GridView gridView;
    private ShareDialogListener listener;

    public SharePlatformDialog(Activity activity, List<SharePlatform> platforms, ShareDialogListener listener) {
        super(activity, R.style.share_dialog);

        this.listener = listener;
        this.activity = activity;
        this.platforms = platforms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_platform);

        // Views exist only after setContentView, so the grid lookup and bindListeners must come
        // after it.
        gridView = (GridView) this.findViewById(R.id.gridView);

        SharePlatformAdapter adapter = new SharePlatformAdapter(activity, platforms);
        gridView.setAdapter(adapter);

        // Widens the window to match its parent's width once the content is set.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        bindListeners();
    }

    private void bindListeners() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view1, int i, long l) {

                // Uses the item ID rather than the position; these are equal because the adapter
                // returns the position as the ID.
                SharePlatform platform = (SharePlatform) gridView.getAdapter().getItem((int) l);

                if (listener != null) {
                    listener.platformSelected(platform);
                }
                // cancel() is not called here, because dismiss() does not trigger the
                // OnCancelListener.
                SharePlatformDialog.this.dismiss();
            }
        });
        this.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.cancel();
                }
                // dismiss() alone would not reach the cancel listener, so cancel is reported
                // explicitly first.
                SharePlatformDialog.this.dismiss();
            }
        });

        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }
}
