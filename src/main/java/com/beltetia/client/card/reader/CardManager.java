/*
 * Drives a contactless card reader through PiccManager. One background thread runs each device
 * call in submission order, and results come back as Message codes to a Handler that calls the
 * registered CardListener and records tracking events. The expected order is check first, which
 * finds a card and stores its serial in shared buffers. Then readModel authenticates each block of
 * a CardModel with a key derived from that serial and reads it. Last, writeModel writes only
 * blocks whose toWordCount value matches the one recorded by the last successful read.
 */
package com.beltetia.client.card.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.device.PiccManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalvonix.enterprise.business.cardrule.block.DataBlock;
import com.zalvonix.enterprise.business.cardrule.mask.CardKeyMask;
import com.zalvonix.enterprise.business.cardrule.model.CardModel;
import com.zalvonix.enterprise.business.cardrule.bytes.ByteUtils;
import com.solnorix.track.Tracker;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


/**
 * 射频卡操作类。
 */
public class CardManager {

    /**
     * Volatile, so threads that read it outside the lock in getInstance see a fully constructed
     * object.
     */
    private static volatile CardManager instance;

    /**
     * Carries a block number, and for data messages its bytes, from the worker thread to the
     * handler in Message.obj.
     */
    private static class BlockResult {
        public int block;
        public byte[] blockData;
    }

    /**
     * Carries a model's name to the handler for each model outcome; blocks is set only on a
     * successful read, and errorCode on failure, where -999 means authentication failed and -1000
     * means the sector check in writeModel failed.
     */
    private static class ModelResult {
        public String modelName;
        public List<byte[]> blocks;
        public int errorCode;
    }

    // ISO 7816 SELECT APDU (not sent by this class)
    byte[] selectCommand = { 0x00, (byte) 0xA4, 0x04, 0x00, 0x0E, 0x32, 0x50, 0x41, 0x59, 0x2E, 0x53, 0x59, 0x53,
            0x2E, 0x44, 0x44, 0x46, 0x30, 0x31, 0x00 };
    /**
     * Fallback six-byte key that authenticate uses when the derived key is null or empty.
     */
    byte[] defaultKey = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xFF, (byte) 0xFF };
    /**
     * Result of the last piccManager.request in check; it is -1 until check runs, and only a
     * positive value counts as a card found.
     */
    int requestResult = -1;
    /**
     * Serial length from antisel; authenticate passes it with snFull to m1_keyAuth, so a check
     * must succeed before a read.
     */
    int snLength = -1;
    boolean authenticated = false;
    /**
     * toWordCount value of the last block read successfully, and -1 before any read; writeModel
     * rejects blocks whose value differs.
     */
    private int currentSector = -1;

    // 在handler里面处理消息。
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        // Runs on the Looper of the thread that built CardManager, because the no-argument Handler
        // constructor binds to the current thread's Looper, so getInstance must first be called on
        // a thread that has one, and listener callbacks arrive there.
        @Override
        public void handleMessage(Message msg) {
            // Codes without a case, such as 0 and 1 from authenticate, fall to default and are
            // dropped; listener cases do nothing when no listener is set.
            switch (msg.what) {
                case 14:
                    if (listener != null) {
                        listener.onCheckFail();
                    }
                    // Tracked even with no listener; msg.obj is the formatted request result, or
                    // null when no Context was available.
                    Tracker.getInstance().track("card_manager", "check_fail", "error_code", msg.obj);
                    break;
                case 13:
                    if (listener != null) {
                        listener.onSnDetected((String) msg.obj);
                    }
                    break;
                case 3:
                    if (listener != null) {
                        BlockResult result = (BlockResult) msg.obj;
                        listener.onAuthenSuccess(result.block);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        BlockResult result = (BlockResult) msg.obj;
                        listener.onAuthenFail(result.block);
                        // Authentication failure is tracked only when a listener is set and a
                        // Context exists to format the block id.
                        Context context = AppContext.getContext();
                        if (context != null) {
                            String blockId = String.format(context.getString(R.string.track_block_id), String.valueOf(result.block));
                            Tracker.getInstance().track("card_manager", "authen_fail", "block_id", blockId);
                        }
                    }
                    break;
                case 5:
                    if (listener != null) {
                        BlockResult result = (BlockResult) msg.obj;
                        listener.onBlockRead(result.block);
                        Context context = AppContext.getContext();
                        if (context != null) {
                            String blockId = String.format(context.getString(R.string.track_block_id), String.valueOf(result.block));
                            Tracker.getInstance().track("card_manager", "read", "block_id", blockId);
                        }
                    }
                    break;
                case 6:
                    if (listener != null) {
                        BlockResult result = (BlockResult) msg.obj;
                        listener.onBlockData(result.block, result.blockData);
                    }
                    break;
                case 17:
                    if (listener != null) {
                        ModelResult result = (ModelResult) msg.obj;
                        listener.onModelRead(result.modelName, result.blocks);
                    }
                    break;
                case 16:
                    if (listener != null) {
                        ModelResult result = (ModelResult) msg.obj;
                        listener.onReadFail(result.modelName);
                        // Records the model and its error code: -999 for failed authentication,
                        // otherwise the read result.
                        Tracker.getInstance().track("card_manager", "read_fail", new String[] { "model_name", "error_code" },
                                new Object[] { result.modelName, result.errorCode });
                    }
                    break;
                case 4:
                    if (listener != null) {
                        BlockResult result = (BlockResult) msg.obj;
                        listener.onBlockWriteFail(result.block);
                    }
                    break;
                case 19:
                    if (listener != null) {
                        ModelResult result = (ModelResult) msg.obj;
                        listener.onWriteSuccess(result.modelName);
                    }
                    break;
                case 18:
                    if (listener != null) {
                        ModelResult result = (ModelResult) msg.obj;
                        listener.onWriteFail(result.modelName);
                        // The error code is -1000 for a sector mismatch, otherwise the non-zero
                        // write result.
                        Tracker.getInstance().track("card_manager", "write_fail", new String[] { "model_name", "error_code" },
                                new Object[] { result.modelName, result.errorCode });
                    }
                    break;
                case 15:
                    if (listener != null) {
                        listener.onOpenFail();
                    }
                    // Open failure is tracked whether or not a listener is registered.
                    Tracker.getInstance().track("card_manager", "open_fail");
                    break;
                case 100:
                    // Tracking only: authenticate posts code 100 before each key check, with the
                    // block number in msg.obj.
                    Context context = AppContext.getContext();
                    if (context != null) {
                        String blockId = String.format(context.getString(R.string.track_block_id), msg.obj);
                        Tracker.getInstance().track("card_manager", "authen", "block_id", blockId);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private final PiccManager piccManager;
    /**
     * A single worker thread, so open, check, readModel and writeModel run one at a time in call
     * order and share the fields above without overlapping.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    CardListener listener;
    /**
     * First four serial bytes; check turns them into the decimal string for onSnDetected, and
     * readModel derives each block key from them.
     */
    private final byte[] snBytes = new byte[4];
    /**
     * Buffer antisel fills with the full serial; authenticate passes it to m1_keyAuth.
     */
    private final byte[] snFull = new byte[10];

    private CardManager() {
        this.piccManager = new PiccManager();
        // Field initializers have already created handler and executor, so the device open can be
        // queued here.
        this.open();
    }

    /**
     * Creates the shared instance on first use, which also queues the reader open; the second null
     * check under the lock stops two threads from both constructing it.
     */
    public static CardManager getInstance() {
        // Double-Checked Locking
        if (instance == null) {
            synchronized (CardManager.class) {
                if (instance == null) {
                    instance = new CardManager();
                }
            }
        }
        return instance;
    }

    public void setListener(CardListener cardListener) {
        this.listener = cardListener;
    }

    public void open() {
        // The open runs on the worker thread and only failure is reported, as code 15 when open
        // returns -1; the tracking event below is recorded at once on the calling thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int openResult = piccManager.open();
                if (openResult == -1) {
                    handler.sendEmptyMessage(15);
                }
            }
        });
        Tracker.getInstance().track("card_manager", "open");
    }

    /**
     * manual exe in background
     */
    public void check() {
        // A positive request result leads to antisel, whose length goes to snLength; then code 13
        // posts the first four serial bytes read as an int, else code 14 posts the formatted
        // request result.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] type = new byte[2];
                byte[] uid = new byte[14];
                byte[] tagCount = new byte[1];
                tagCount[0] = 0x01;
                // snTemp is the same array as snFull, not a copy, so antisel writes the serial
                // straight into the buffer authenticate uses.
                byte[] snTemp = snFull;
                requestResult = piccManager.request(type, uid);
                if (requestResult > 0) {
                    snLength = piccManager.antisel(snTemp, tagCount);
                    Log.d("CardManager", "SNLen = " + snLength);
                    Message msg = handler.obtainMessage(13);
                    // Only the first four of the ten bytes are kept, both for the reported serial
                    // and for key derivation.
                    System.arraycopy(snTemp, 0, snBytes, 0, snBytes.length);

                    msg.obj = String.valueOf(ByteUtils.readIntSafe(snBytes, 0));
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage(14);
                    Context context = AppContext.getContext();
                    if (context != null) {
                        msg.obj = String.format(context.getString(R.string.track_error_code), String.valueOf(requestResult));
                    }
                    handler.sendMessage(msg);
                }
            }
        });

        Tracker.getInstance().track("card_manager", "check");
    }

    /**
     * block --> (0 to 63)
     */
    private boolean authenticate(int block, byte[] pwd) {
        // Returns true only when m1_keyAuth returns 0; block 0 and blocks outside 0 to 63 are
        // refused without a card call, posting code 0 or 1, and a failed key check posts code 2
        // with the block.
        boolean result = false;

        if (block == 0) {
            handler.sendEmptyMessage(0);
        } else if (block > 63 || block < 0) {
            handler.sendEmptyMessage(1);
        } else {
            // Code 100 is posted for tracking before the key check, whatever its outcome.
            Message msg = handler.obtainMessage(100);
            msg.obj = block;
            handler.sendMessage(msg);
            byte[] snRes = snFull;
            // validate sector
            int keyAuthResult;
            // A given key is sent with its own length; a null or empty one is replaced by
            // defaultKey with length 6.
            if (pwd != null && pwd.length > 0) {
                keyAuthResult = piccManager.m1_keyAuth(0, block, pwd.length, pwd, snLength, snRes);
            } else {
                keyAuthResult = piccManager.m1_keyAuth(0, block, 6, defaultKey, snLength, snRes);
            }
            if (keyAuthResult != 0) {
                Message failMsg = handler.obtainMessage(2);
                BlockResult errResult = new BlockResult();
                errResult.block = block;
                failMsg.obj = errResult;
                handler.sendMessage(failMsg);
            } else {
                authenticated = true;
                result = true;
            }
        }
        return result;
    }

    /**
     * read data from cardModel
     */
    public void readModel(final CardModel cardModel) {
        // A null model is ignored with no callback and no tracking.
        if (cardModel == null) {
            return;
        }
        // Blocks are handled in getBlockNumber order; the first failure posts code 16 and drops
        // the data already read, and only a full pass posts code 17 with every buffer.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<Integer> blocks = cardModel.getBlockNumber();

                List<byte[]> byteBlockList = new ArrayList<byte[]>();
                // i stands for block number
                ModelResult modelResult = new ModelResult();
                modelResult.modelName = cardModel.getModelName();

                for (Integer i : blocks) {
                    // register block
                    int block = i;
                    // The key is derived anew from snBytes for each block, so it depends on the
                    // serial from the last successful check.
                    if (!authenticate(block, CardKeyMask.deriveMask(snBytes))) {
                        // failed
                        Message msg = handler.obtainMessage(16);
                        modelResult.errorCode = -999;
                        msg.obj = modelResult;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        // block read
                        byte[] blockBytes = new byte[20];
                        // read block
                        int rdRes = piccManager.m1_readBlock(block, blockBytes);
                        byteBlockList.add(blockBytes);

                        // Only -1 counts as a read failure; any other result stores the block's
                        // toWordCount value for a later writeModel.
                        if (rdRes != -1) {
                            currentSector = ByteUtils.toWordCount(block);
                        } else {
                            // read failed
                            Message msg = handler.obtainMessage(16);
                            modelResult.errorCode = rdRes;
                            msg.obj = modelResult;
                            handler.sendMessage(msg);
                            return;
                        }
                    }
                }

                Message msg = handler.obtainMessage(17);
                modelResult.blocks = byteBlockList;
                msg.obj = modelResult;
                handler.sendMessage(msg);
            }
        });

        // Tracked when the read is queued, before any block is touched.
        Tracker.getInstance().track("card_manager", "read", "model_name", cardModel.getModelName());
    }

    /**
     * write data to cardModel
     */
    public void writeModel(final CardModel cardModel) {
        if (cardModel == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Blocks are written in getBlockDataList order; the first one that fails the
                // sector check or gets a non-zero write result posts code 18 and stops, and blocks
                // already written stay on the card.
                List<DataBlock> dataBlocks = cardModel.getBlockDataList();

                ModelResult failResult = new ModelResult();
                failResult.modelName = cardModel.getModelName();

                for (DataBlock i : dataBlocks) {
                    //前一次读取的块所在的扇区，不等于写入的块所在的扇区
                    if (currentSector != ByteUtils.toWordCount(i.getBlock())) {
                        //快的写入，一定要确保 块 所在的扇区，与之前注册、读取的 扇区 一致
                        Message errorMsg = handler.obtainMessage(18);
                        // The mismatch is reported before any card write for this block.
                        failResult.errorCode = -1000;
                        errorMsg.obj = failResult;
                        handler.sendMessage(errorMsg);
                        LogUtil.logVerbose("CardManager", "before read this sector/model");
                        return;
                    }

                    byte[] btArr = i.getData();
                    // write block
                    int wtRes = piccManager.m1_writeBlock(i.getBlock(), btArr.length, btArr);
                    // write token to card block.
                    if (wtRes == 0) {
                        // write block success.
                    } else {
                        // write model failed.
                        Message msg = handler.obtainMessage(18);
                        failResult.errorCode = wtRes;
                        msg.obj = failResult;
                        handler.sendMessage(msg);
                        return;
                    }
                }
                // Every block succeeded: code 19 reuses the same result object, whose errorCode is
                // still 0, to carry the model name.
                Message msg = handler.obtainMessage(19);
                msg.obj = failResult;
                handler.sendMessage(msg);
            }
        });

        Tracker.getInstance().track("card_manager", "write", "model_name", cardModel.getModelName());
    }

    /**
     * Callbacks run on the handler's thread, each one only when the worker posts its matching
     * code.
     */
    public interface CardListener {

        /**
         * a card was found, sn is its serial number
         * 校验寻卡卡号，以确认好目的卡正确
         */
        void onSnDetected(String sn);

        /**
         * keyAuthentication success, can read Block now(检测密钥成功，可以读取相应块)
         */
        void onAuthenSuccess(int block);

        /**
         * keyAuthentication err, can't read block(密钥校验失败，无法操作相应块，按失败处理)
         */
        void onAuthenFail(int block);

        /**
         * the Data is read out from block
         */
        void onBlockData(int block, byte[] bytes);

        /**
         * read model successfully.
         */
        void onModelRead(String modelName, List<byte[]> blocksData);

        /**
         * read model failed.
         */
        void onReadFail(String modelName);

        /**
         * read block.
         */
        void onBlockRead(int block);

        /**
         * write model successfully.
         */
        void onWriteSuccess(String modelName);

        /**
         * write model failed.
         */
        void onWriteFail(String modelName);

        /**
         * write block fail.
         */
        void onBlockWriteFail(int block);

        /**
         * open failed.
         */
        void onOpenFail();

        /**
         * check failed.
         */
        void onCheckFail();
    }
}
