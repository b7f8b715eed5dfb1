// Stand-in for the POS vendor's android.device.PrinterManager (thermal page printer).
// A page is laid out in memory; printPage hands its lines, top to bottom, to the log.
package android.device;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PrinterManager {

    private static final String TAG = "PrinterManager";

    private final List<Object[]> page = new ArrayList<Object[]>();
    private int pageWidth = 384;
    private boolean open;

    public PrinterManager() {
    }

    public int setupPage(int width, int height) {
        page.clear();
        pageWidth = width > 0 ? width : 384;
        open = true;
        return 0;
    }

    public int drawTextEx(String text, int x, int y, int width, int height, String fontName, int fontSize,
                          int rotate, int style, int format) {
        if (!open || text == null) {
            return -1;
        }
        page.add(new Object[]{y, text});
        return 0;
    }

    public int prn_drawBarcode(String data, int x, int y, int barcodeType, int width, int height, int rotate) {
        if (!open || data == null) {
            return -1;
        }
        page.add(new Object[]{y, "[barcode " + data + "]"});
        return 0;
    }

    public int prn_drawLine(int x0, int y0, int x1, int y1, int lineWidth) {
        if (!open) {
            return -1;
        }
        // The coordinates and width are ignored here, and every call adds the same fixed dash text
        // at y0.
        page.add(new Object[]{y0, "----------------"});
        return 0;
    }

    public int printPage(int rotate) {
        if (!open) {
            return -1;
        }
        List<Object[]> lines = new ArrayList<Object[]>(page);
        Collections.sort(lines, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return ((Integer) a[0]).compareTo((Integer) b[0]);
            }
        });
        Log.i(TAG, "print page, width " + pageWidth);
        for (Object[] line : lines) {
            Log.i(TAG, String.valueOf(line[1]));
        }
        page.clear();
        return 0;
    }

    public void close() {
        open = false;
        page.clear();
    }
}
