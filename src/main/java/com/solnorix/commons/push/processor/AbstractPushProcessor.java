/*
 * Routes push messages to per-key MessageProcessors and hands out their reporter, page launcher or
 * parsed command. Subclasses fill two ClassifyPushProcessor registries during construction, one
 * for business data and one for silent instructions. getProcessor picks the registry by the
 * message type, and the key by a field of the JSON content, "t" or "inst". getMessageKey reuses
 * that key for reports.
 */
package com.solnorix.commons.push.processor;

import android.text.TextUtils;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.PushCommand;
import com.solnorix.commons.push.e.PageLauncher;
import com.solnorix.commons.push.f.PushReporter;
import com.solnorix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送框架对外公开接口。
 */
public abstract class AbstractPushProcessor {

    private ClassifyPushProcessor bizProcessors;
    private ClassifyPushProcessor instructionProcessors;

    /**
     * Both registries exist before the abstract hooks add into them. The hooks run inside this
     * constructor, before any subclass field initializers.
     */
    public AbstractPushProcessor() {
        bizProcessors = new ClassifyPushProcessor();
        instructionProcessors = new ClassifyPushProcessor();
        registerBizProcessors(bizProcessors);
        registerInstructionProcessors(instructionProcessors);
    }

    /**
     * 注册 Push 业务类型。
     *
     * @param processor processor
     */
    public abstract void registerBizProcessors(ClassifyPushProcessor processor);

    /**
     * 注册静默指令类型。
     *
     * @param processor processor
     */
    public abstract void registerInstructionProcessors(ClassifyPushProcessor processor);

    /**
     * 获得 Push 数据到达上报接口。
     *
     * @param pushMessage Push数据
     * @return reporter
     */
    public PushReporter getReporter(PushMessage pushMessage) {
        // An empty type returns null without a lookup, as does a type that is neither business nor
        // instruction.
        PushReporter reporter = null;
        String type = pushMessage.getType();

        if (!TextUtils.isEmpty(type)) {
            MessageProcessor processor = getProcessor(pushMessage);
            if (processor != null) {
                reporter = processor.getReporter();
            }
        }

        return reporter;
    }

    /**
     * 获得 Push 内容页跳转接口。
     *
     * @param pushMessage Push数据
     * @return page
     */
    public PageLauncher getPageLauncher(PushMessage pushMessage) {
        PageLauncher pageLauncher = null;
        String type = pushMessage.getType();

        if (!TextUtils.isEmpty(type)) {
            MessageProcessor processor = getProcessor(pushMessage);
            if (processor != null) {
                pageLauncher = processor.getPageLauncher();
            }
        }

        return pageLauncher;
    }

    /**
     * 获得 Push 静默指令执行接口。
     *
     * @param pushMessage Push数据
     * @return cmd
     */
    public PushCommand getCommand(PushMessage pushMessage) {
        PushCommand command = null;
        String type = pushMessage.getType();

        LogUtil.logInfo("AbsPushAppProcessor", "getCommand type=" + type);

        if (!TextUtils.isEmpty(type)) {
            MessageProcessor processor = getProcessor(pushMessage);
            // A command exists only when a parser is registered for the key, and the parser is
            // given the whole message on each call.
            if (processor != null && processor.getCommandParser() != null) {
                command = processor.getCommandParser().parse(pushMessage);
            }
        }

        return command;
    }

    public MessageProcessor getProcessor(PushMessage pushMessage) {
        MessageProcessor messageProcessor = null;
        String type = pushMessage.getType();
        String key = null;
        // The type must equal "bizData" or "instruction" exactly, and any other type, including
        // null, leaves the result null. getOrCreate stores an empty MessageProcessor for a key not
        // yet registered. An unknown key therefore returns a processor with no parser or launcher,
        // not null, and grows the registry.
        if (ClassifyPushProcessor.Type.BIZDATA.getValue().equals(type)) {
            key = getBizKey(pushMessage);
            messageProcessor = bizProcessors.getOrCreate(key);
        } else if (ClassifyPushProcessor.Type.INSTRUCTION.getValue().equals(type)) {
            key = getInstructionKey(pushMessage);
            messageProcessor = instructionProcessors.getOrCreate(key);
        }

        LogUtil.logInfo("AbsPushAppProcessor", "getProcessor type=" + type + ",key=" + key);
        if (messageProcessor != null) {
            LogUtil.logInfo("AbsPushAppProcessor",
                    "getProcessor find key=" + key);
        }

        return messageProcessor;
    }

    /**
     * Reads the business key from field "t" of the content JSON. A missing field or invalid JSON
     * gives the fallback "known_type", so all such messages share one processor. A present but
     * empty "t" gives an empty key, which getOrCreate maps to null.
     */
    private String getBizKey(PushMessage pushMessage) {
        String content = pushMessage.getContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("t")) {
                return jsonObject.optString("t");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "known_type";
    }

    /**
     * Same rule as getBizKey, reading field "inst" instead.
     */
    private String getInstructionKey(PushMessage pushMessage) {
        String content = pushMessage.getContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("inst")) {
                return jsonObject.optString("inst");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "known_type";
    }

    public String getMessageKey(PushMessage pushMessage) {
        String type = pushMessage.getType();
        String messageKey = null;
        if (ClassifyPushProcessor.Type.BIZDATA.getValue().equals(type)) {
            messageKey = getBizKey(pushMessage);
        } else if (ClassifyPushProcessor.Type.INSTRUCTION.getValue().equals(type)) {
            messageKey = getInstructionKey(pushMessage);
        }

        // Falls back to "unknown" when the type matches neither category or the key is empty, so
        // reports always carry a non-empty key.
        return TextUtils.isEmpty(messageKey) ? "unknown" : messageKey;
    }

    public long getDelaySeconds(PushMessage pushMessage) {
        final long nowTime = System.currentTimeMillis();
        long time = pushMessage.getTs();
        // The timestamp is taken as epoch milliseconds, and a zero or negative one gives 0.
        // Example: a ts 90,500 ms before now gives 90 seconds. A ts in the future, or older than
        // 86,400 seconds, also gives 0.
        final long passedSeconds = time > 0 ? (nowTime - time) / 1000 : 0;
        return passedSeconds >= 0 && passedSeconds <= 24 * 60 * 60 ? passedSeconds : 0;
    }
}
