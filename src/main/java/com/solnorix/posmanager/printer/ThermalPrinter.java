/*
 * Prints receipts on the built-in thermal printer of supported handheld devices through
 * PrinterManager. The constructor creates the PrinterManager only when DeviceChecker lists the
 * device model, and the setters fill a SimplePrintContent. print() starts a new thread whose
 * PrintTask lays out the title, wrapped items, barcode and footer while holding a lock shared by
 * all instances. It then posts a numbered message to the Handler, which turns it into a callback
 * on the thread that built the printer.
 */
package com.solnorix.posmanager.printer;

import android.content.Context;
import android.device.PrinterManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solnorix.track.Tracker;
import com.solnorix.posmanager.device.DeviceChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * PDA热敏打印机打印。
 *
 * @example how to use:
 * ThermalPrinter printer = new ThermalPrinter(context);//init
 * printer.setTitle("运单");    // set the title
 * ... ...                     // set the items
 * printer.print();            // print the content
 */
public class ThermalPrinter {

    private PrinterManager printer;
    private Context context;
    private PrintCallback callback;


    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
    private boolean printerReady = true;
    /** Shared by all instances: each print makes a new ThermalPrinter, but they drive one printer. */
    private static final Object printLock = new Object();

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so that thread needs
     * a Looper and callbacks run there rather than on the print thread; codes 1 to 5 mean success,
     * failure, no paper, overheating and low voltage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 打印成功
                    if (callback != null) {
                        callback.onPrintSuccess();
                    }
                    break;
                case 2: // 打印失败
                    if (callback != null) {
                        callback.onPrintFailed("");
                    }
                    break;
                case 3: // 没纸
                    if (callback != null) {
                        callback.onNoPaper();
                    }
                    break;
                case 4: // 过热
                    if (callback != null) {
                        callback.onOverheated();
                    }
                    break;
                case 5: // 电压过低
                    if (callback != null) {
                        callback.onLowVoltage();
                    }
                    break;
            }
        }
    };

    private SimplePrintContent content = null;

    /**
     * context must be assigned before initPrinter runs, because the device check reads it.
     */
    public
    @Deprecated
    ThermalPrinter(Context context) {
        this.context = context;
        initPrinter();
        content = new SimplePrintContent();
    }


    public void setTitle(String title) {
        content.setTitle(title);
    }

    public void setFooter(String footer) {
        content.setFooter(footer);
    }

    public void setBarcode(String barcode) {
        content.setBarcode(barcode);
    }

    public void setItems(LinkedHashMap<String, String> items) {
        content.setItems(items);
    }

    /**
     * On an unsupported model, printer stays null and printerReady becomes false, so every later
     * doPrint returns FAILED.
     */
    private void initPrinter() {
        if (printer == null && isPrinterAvailable()) {
            printer = new PrinterManager();
            printerReady = true;
        } else {
            printerReady = false;
        }

    }

    /*
     * 是否可以打印，只有满足条件的机型才可以打印
     */
    public boolean isPrinterAvailable() {
        return DeviceChecker.isSupportedDevice(context);
    }

    /**
     * The task gets this same content object, not a copy, so setter calls made before the thread
     * draws can still change what is printed; the method lock guards only this instance.
     */
    public synchronized void print() {
        if (content != null) {
            PrintTask printTask = new PrintTask(content);
            Thread t = new Thread(printTask);
            try {
                t.start();
            } catch (Exception e) {
                Tracker.getInstance().trackEvent("pos_printer", "print_failed_in_thread");
                e.printStackTrace();
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    private class PrintTask implements Runnable {
        private PrintContent content;

        public PrintTask(PrintContent content) {
            this.content = content;
        }

        @Override
        public void run() {
            PrintResult result;
            // printLock is static, so two ThermalPrinter instances never interleave page setup,
            // drawing and printPage on the one device.
            synchronized (printLock) {
                result = doPrint(content);
            }
            if (PrintResult.SUCCESS.equals(result)) {
                handler.sendEmptyMessage(1);
            } else if (PrintResult.ERR_NO_PAPER.equals(result)) {
                handler.sendEmptyMessage(3);
            } else if (PrintResult.ERR_OVERHEATED.equals(result)) {
                handler.sendEmptyMessage(4);
            } else if (PrintResult.ERR_LOW_VOLTAGE.equals(result)) {
                handler.sendEmptyMessage(5);
            } else {
                // FAILED, and any result not matched above, becomes message 2.
                handler.sendEmptyMessage(2);
            }
        }
    }

    ;


    /**
     * Lays out one page 384 wide from top to bottom, moving startY past each block: 38 for the
     * title, each item as drawItem reports, 280 for the barcode, and 114 for the footer with a
     * line drawn below it.
     */
    PrintResult doPrint(PrintContent content) {
        PrintResult result;
        if (content == null) {
            Tracker.getInstance().trackEvent("pos_printer", "print_no_object_failed");
            return PrintResult.FAILED;
        }

        LinkedHashMap<String, String> items = content.getItems();
        if (printer != null) {
            printer.setupPage(384, -1);
            int startY = 10;
            String title = content.getTitle();
            if (!TextUtils.isEmpty(title)) {
                printer.drawTextEx(title, 5, startY, -1, -1, "/system/fonts/DroidSans-Bold.ttf", 25, 0, 0, 1);
                startY += 38;
            }

            for (Map.Entry<String, String> entry : items.entrySet()) {
                int interval = drawItem(entry.getKey(), entry.getValue(), startY);
                startY += interval;
            }

            String barcode = content.getBarcode();
            if (!TextUtils.isEmpty(barcode)) {
                printer.prn_drawBarcode(barcode, 70, startY, 58, 8, 280, 0);
                startY += 280;
            }

            String footer = content.getFooter();
            // SimplePrintContent returns a single space for an empty footer, which
            // TextUtils.isEmpty does not count as empty, so with that class this block always
            // runs.
            if (!TextUtils.isEmpty(footer)) {
                printer.drawTextEx(footer, 5, startY,
                        -1, -1, "arial", 24, 0, 0, 1);

                startY += 114;
                printer.prn_drawLine(0, startY, 0,
                        startY, 1);

            }
            // The printer is closed after every page whatever the result; -1, -2 and -3 map to the
            // three error results, and any other value counts as success.
            int ret = printer.printPage(0);
            printer.close();
            if (ret == -1) {
                Tracker.getInstance().trackEvent("pos_printer", "print_no_paper_failed");
                result = PrintResult.ERR_NO_PAPER;
            } else if (ret == -2) {
                Tracker.getInstance().trackEvent("pos_printer", "print_overheated_failed");
                result = PrintResult.ERR_OVERHEATED;

            } else if (ret == -3) {
                Tracker.getInstance().trackEvent("pos_printer", "print_low_voltage_failed");
                result = PrintResult.ERR_LOW_VOLTAGE;

            } else {
                Tracker.getInstance().trackEvent("pos_printer", "print_success");
                result = PrintResult.SUCCESS;
            }

        } else {
            Tracker.getInstance().trackEvent("pos_printer", "print_failed");
            result = PrintResult.FAILED;
        }
        return result;
    }

    /**
     * Key and value are joined with no separator and wrapped at 17 width units; each line takes 30
     * of height, plus 8 after the item. Twenty ASCII characters are 10 units, one line, height 38;
     * twenty characters above 255 are 20 units, two lines, height 68; empty text gives 8.
     */
    private int drawItem(String key, String value, int start) {
        String text = key + value;
        // 每行固定显示的字符数，超过改字符数换行显示
        int charCount = 17;
        int interval = 0;
        List<String> lines = wrapText(text, charCount);
        boolean isFirst = true;
        for (String line : lines) {
            if (isFirst) {
                printer.drawTextEx(line, 5, start + interval, -1, -1, "arial", 24, 0, 0, 1);
                isFirst = false;
            } else{
                printer.drawTextEx(line, 5, start + interval, -1, -1, "arial", 24, 0, 0, 1);
            }
            interval += 30;
        }
        interval += 8;
        return interval;
    }

    /**
     * Fills a buffer until the line's width reaches charCount, then starts a new line. Each
     * character adds at least 0.5, so at most twice charCount characters go in before the flush,
     * which is why the buffer has that length.
     */
    private List<String> wrapText(String text, int charCount) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(text) || charCount <= 0) {
            return result;
        }

        char[] chars = text.toCharArray();
        char[] line = new char[charCount * 2];
        int index = 0;
        float count = 0;
        for (char c : chars) {
            line[index] = c;
            index++;
            count += charWidth(c);
            if (count >= charCount) {
                // trim removes the buffer's unused NUL slots as well as leading and trailing
                // spaces, because it strips every character up to U+0020.
                result.add(new String(line).trim());
                line = new char[charCount * 2];
                index = 0;
                count = 0;
            }
        }
        String string = new String(line).trim();
        // A last line that is blank after trimming is left out; empty text or a non-positive
        // charCount returns an empty list.
        if (string.length() > 0) {
            result.add(string);
        }
        return result;
    }

    // 是否为宽字符
    private boolean isWideChar(char c) {
        // Characters outside Latin-1 count as one full unit and all others as half, so abc中
        // measures 2.5.
        return c > 255;
    }

    // 获取字符的宽度
    private float charWidth(char c) {
        return isWideChar(c) ? 1 : 0.5f;
    }



}
