package com.solnorix.login.model;

/**
 * The signed-in state the login call answers with: session id, session token, the ticket that
 * plugins and the wallet take, the user's profile and the partner data. SessionManager keeps it
 * in memory and persists it.
 */
public class Session {

    /**
     * 会话id（sid）
     */
    public long id;

    /**
     * 会话令牌（st）
     */
    public String token;

    /**
     * 票据（tk）
     */
    public String tk;

    /**
     * 当前用户
     */
    public SimpleProfile user;

    /**
     * Only sent when the login asked for it; SessionManager stores it apart from the session.
     */
    public String partnerData;

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getTk() {
        return tk;
    }

    public SimpleProfile getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "Session{" +
                "id=" + id +
                ", user=" + user +
                '}';
    }
}
