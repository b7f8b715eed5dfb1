/*
 * Queues report records in memory and writes them in batches, appending each record as one line of
 * UTF-8 text on a single background thread. add triggers flush once 20 records wait; flush moves
 * the whole list out under the lock and hands it to write, which rotates the file when it is too
 * large and then appends the batch. The pending list is the only shared state, and every access to
 * it is synchronized on the list itself. Records that are still pending exist only in memory until
 * a flush runs.
 */
package com.solnorix.ulreporter;

import android.content.Context;

import com.solnorix.remotereporter.RemoteReporter;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报记录的本地队列。记录先放在内存里，满一批或调用 flush 时按行追加写入 files/ul_report/records.log，
 * 随后由 RemoteReporter 发往 UL_LOG 主机。
 */
public final class LogStore {

    private static final String TAG = "LogStore";
    private static final String DIR_NAME = "ul_report";
    private static final String FILE_NAME = "records.log";
    /**
     * 满这么多条就写一次文件
     */
    private static final int BATCH_SIZE = 20;
    /**
     * 文件超过这个大小时改名为 records.log.1（覆盖上一个），重新开始写
     */
    private static final long MAX_FILE_SIZE = 512 * 1024;

    private static final LogStore INSTANCE = new LogStore();

    private final List<String> pending = new ArrayList<String>();
    /**
     * One thread, so batches are appended in the order they were flushed.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    private LogStore() {
    }

    public static LogStore getInstance() {
        return INSTANCE;
    }

    public void add(String record) {
        if (record == null) {
            return;
        }
        boolean full;
        synchronized (pending) {
            pending.add(record);
            // The size check is made under the lock, but flush runs outside it; if two threads
            // both see a full list, the second flush finds it empty or shorter and returns or
            // writes fewer records.
            full = pending.size() >= BATCH_SIZE;
        }
        if (full) {
            flush();
        }
    }

    /**
     * 把内存里的记录交给写线程
     */
    public void flush() {
        final List<String> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            // Copying and then clearing under one lock puts each record either in this batch or in
            // a later one, never in both.
            batch = new ArrayList<String>(pending);
            pending.clear();
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(batch);
            }
        });
    }

    /**
     * Number of records not yet written to the file.
     */
    public int pendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }

    public static File getStoreFile() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), DIR_NAME), FILE_NAME);
    }

    private void write(List<String> batch) {
        File file = getStoreFile();
        if (file == null) {
            LogUtil.logDebug(TAG, "no context, drop " + batch.size() + " records");
            return;
        }
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.logDebug(TAG, "cannot create " + dir);
            return;
        }
        // The size is checked before appending, so the file can grow past 524288 bytes by one
        // batch; only the next write rotates it.
        if (file.length() > MAX_FILE_SIZE) {
            File old = new File(dir, FILE_NAME + ".1");
            if (old.exists()) {
                // Only one rotated file is kept, so an existing records.log.1 is deleted before
                // the rename.
                old.delete();
            }
            file.renameTo(old);
        }
        Writer out = null;
        try {
            // Append mode keeps earlier lines; after a rotation the file is gone and this creates
            // it anew.
            out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            for (String record : batch) {
                out.write(record);
                out.write('\n');
            }
            out.flush();
        } catch (IOException e) {
            LogUtil.logVerbose(TAG, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
        // 写入后把文件里的记录发往 UL_LOG 主机；轮转出的 records.log.1 只在发送失败时留下，先发它
        RemoteReporter.getInstance().send(new File(dir, FILE_NAME + ".1"));
        RemoteReporter.getInstance().send(file);
    }
}
