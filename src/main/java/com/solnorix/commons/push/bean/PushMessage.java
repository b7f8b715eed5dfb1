/*
 * Holds one push message as a bean of getters and setters; apart from toString it has no logic.
 * Because it is Serializable, it can be carried as an Intent extra. Fields keep the Java defaults
 * (0, false or null) until a setter runs.
 */
package com.solnorix.commons.push.bean;

import java.io.Serializable;

/**
 * 一条推送消息，由 PushMessageJsonParser 从推送内容解析而来；通过 Intent 传递，所以可序列化。
 */
public class PushMessage implements Serializable {

    /**
     * Fixed version id; if it no longer matches the one in a serialized copy, reading that copy
     * throws InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    //消息id
    private long id;
    //标题
    private String title;
    //正文
    private String msg;
    //消息类型，决定由哪个处理器处理
    private String type;
    //附带内容(通常为 JSON 文本)
    private String content;
    //要求的最低版本号
    private int vc;
    //版本名
    private String vn;
    //是否为升级消息
    private boolean upgrade;
    //是否预读
    private boolean preRead;
    //是否进入消息中心
    private boolean inMsgCenter;
    //发送时间(毫秒)
    private long ts;
    //有效期(毫秒)
    private long ttl;
    //提醒间隔
    private long interval;
    //提醒次数
    private int remindCount;
    //是否重要
    private boolean important;

    /**
     * id is a primitive long, so a message whose id was never set reports 0, not null.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stored as given, including null; this class does no check against known types.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVc() {
        return vc;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public boolean isPreRead() {
        return preRead;
    }

    public void setPreRead(boolean preRead) {
        this.preRead = preRead;
    }

    public boolean isInMsgCenter() {
        return inMsgCenter;
    }

    public void setInMsgCenter(boolean inMsgCenter) {
        this.inMsgCenter = inMsgCenter;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    @Override
    public String toString() {
        // Only id, type, title and ts are printed; msg, content and the remaining fields are left
        // out of the text.
        return "PushMessage{id=" + id + ", type='" + type + "', title='" + title + "', ts=" + ts + '}';
    }
}
