package com.solnorix.auth.state;

/**
 * 未认证、认证中或认证失败的用户
 */
public class UnauthorizedState implements AuthState {
}
