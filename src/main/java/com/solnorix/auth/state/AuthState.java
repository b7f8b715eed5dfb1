package com.solnorix.auth.state;

/**
 * The user's auth state, built by AuthManager from the current session's profile.
 */
public interface AuthState {
}
