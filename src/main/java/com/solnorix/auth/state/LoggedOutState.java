package com.solnorix.auth.state;

/**
 * 未登录，或会话中没有用户
 */
public class LoggedOutState implements AuthState {
}
