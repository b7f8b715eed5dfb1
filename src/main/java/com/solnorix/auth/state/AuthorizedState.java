package com.solnorix.auth.state;

/**
 * 认证通过的用户
 */
public class AuthorizedState implements AuthState {
}
