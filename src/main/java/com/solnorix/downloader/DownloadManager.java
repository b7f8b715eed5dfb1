/*
 * Process-wide facade over a DownloadPool and a DBFlow table of DownloadInfo records. The first
 * getInstance initializes DBFlow with the application context held by DownloadConfig, creates the
 * pool with the configured retry handler, and resets stored records that were mid-download. Start,
 * pause, delete and the listener methods forward to the pool, while the query methods read the
 * table directly. DownloadConfig must hold its application context before the first getInstance.
 */
package com.solnorix.downloader;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.solnorix.downloader.provider.DownloadInfo;
import com.solnorix.downloader.provider.DownloadInfo_Table;
import com.solnorix.downloader.task.DownloadListener;
import com.solnorix.downloader1.Downloads;

import java.util.List;

public class DownloadManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DownloadManager sInstance;
    private DownloadPool mDownloadPool;

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    // Built once with DownloadConfig's application context, so that context must
                    // be set before the first call.
                    sInstance = new DownloadManager(DownloadConfig.getInstance().getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public boolean isDownloading(String uri) {
        return mDownloadPool.isDownloading(uri);
    }

    private DownloadManager(Context context) {
        // DBFlow has to be initialized here, before the Select below or any query method touches
        // the table.
        FlowManager.init(new FlowConfig.Builder(context).build());
        mDownloadPool = new DownloadPool(context, DownloadConfig.getInstance().getRetryHandler());
        List<DownloadInfo> list = new Select().from(DownloadInfo.class).queryList();
        // Records found in CREATE, PENDING, RUNNING or WAIT_FOR_RETRY have no pool task behind
        // them in a new instance, so they are flagged with setRecord(true) and moved to NO;
        // records in other states are left as they are.
        for (DownloadInfo info : list) {
            switch (info.getState()) {
                case CREATE:
                case PENDING:
                case RUNNING:
                case WAIT_FOR_RETRY:
                    info.setRecord(true);
                    info.setState(Downloads.State.NO);
                    break;
            }
        }
    }

    /**
     * 开始下载任务
     *
     * @param request  Request
     * @param listener DownloadListener
     */
    public void start(Request request, DownloadListener listener) {
        mDownloadPool.start(request, listener);
    }

    public void pause(String uri) {
        mDownloadPool.pause(uri);
    }

    /**
     * 删除下载任务
     *
     * @param uri        下载链接
     * @param deleteFile 是否删除文件
     */
    public void delete(String uri, boolean deleteFile) {
        mDownloadPool.delete(uri, deleteFile);
    }

    public void registerListener(String key, DownloadListener listener) {
        mDownloadPool.registerListener(key, listener);
    }

    public void unregisterListener(DownloadListener listener) {
        mDownloadPool.unregisterListener(listener);
    }

    public void registerListener(DownloadListener listener) {
        mDownloadPool.registerListener(listener);
    }

    /**
     * 根据任务tag查询任务信息
     *
     * @param tag 任务标记
     * @return 下载任务列表
     */
    public List<DownloadInfo> queryByTag(String tag) {
        // Matches the tag column exactly, so a download can be found by the tag it was given.
        return new Select().from(DownloadInfo.class)
                .where(DownloadInfo_Table.tag.eq((tag)))
                .queryList();
    }

    /**
     * 获取数据库中所有下载信息
     *
     * @return DownloadInfo列表
     */
    public List<DownloadInfo> query() {
        return new Select().from(DownloadInfo.class).queryList();
    }


    /**
     * The value is matched against the uri column, which is the table's primary key, so at most
     * one row can match; querySingle yields null when none does.
     */
    public DownloadInfo queryByUri(String tag) {
        return new Select().from(DownloadInfo.class)
                .where(DownloadInfo_Table.uri.eq((tag)))
                .querySingle();
    }

    /**
     * The uri, md5, size and filePath setters return this and can be chained, while setExtra and
     * setTag return void and must be called separately.
     */
    public static class Request {
        private String mUri;
        private String mMd5;
        private long mSize;
        private String mFilePath;
        private String extra;
        private String tag;

        public String getUri() {
            return mUri;
        }

        public Request setUri(String uri) {
            mUri = uri;
            return this;
        }

        public String getMd5() {
            return mMd5;
        }

        public Request setMd5(String md5) {
            mMd5 = md5;
            return this;
        }

        public long getSize() {
            return mSize;
        }

        public Request setSize(long size) {
            mSize = size;
            return this;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public Request setFilePath(String filePath) {
            mFilePath = filePath;
            return this;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
