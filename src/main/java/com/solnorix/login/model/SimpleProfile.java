package com.solnorix.login.model;

/**
 * The user part of a Session. uniqueId and pwd are the server-issued login name and token that
 * LoginManager saves for the next automatic login.
 */
public class SimpleProfile {

    public long id;

    public String uniqueId;

    public String pwd;

    public String userName;

    public String mobile;

    public String bindMobile;

    /**
     * 联系人
     */
    public String contactor;

    /**
     * 用户类型，如 12、15
     */
    public int type;

    /**
     * 认证状态，see com.solnorix.auth.Authentication
     */
    public int authStatus;

    public String authDesc;

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "SimpleProfile{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", type=" + type +
                '}';
    }
}
