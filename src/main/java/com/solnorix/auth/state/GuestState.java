package com.solnorix.auth.state;

/**
 * 游客
 */
public class GuestState implements AuthState {
}
