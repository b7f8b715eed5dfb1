/*
 * Dispatches codes. Codes in a fixed expired set go to the fallback handler passed to create,
 * other codes go to a handler registered statically for that code, and the rest yield an empty
 * Flowable. The code sets and the registry are static, so every instance shares the same
 * registrations.
 */
package com.solnorix.http2.session;

import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.text.check.Preconditions;

import io.reactivex.Flowable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionHandler implements SessionExpiredHandler {
    private static final ConcurrentHashMap<String, SessionExpiredHandler> handlers = new ConcurrentHashMap<>();
    private static final Set<String> expiredCodes = new HashSet<>();
    private static final Set<String> knownCodes = new HashSet<>();

    static {
        expiredCodes.add("120001");
        expiredCodes.add("5");
        expiredCodes.add("50002");
        expiredCodes.add("001001");
        expiredCodes.add("002001");

        knownCodes.addAll(expiredCodes);
    }

    private final SessionExpiredHandler fallbackHandler;

    private SessionHandler(SessionExpiredHandler fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    public static SessionHandler create(SessionExpiredHandler fallbackHandler) {
        Preconditions.checkNotNull(fallbackHandler, "SessionExpiredHandler must not be null");
        return new SessionHandler(fallbackHandler);
    }

    @Override
    public Flowable<?> handle(String code, String msg) {
        // Expired codes are checked first, so a handler registered for one of them is never
        // reached from handle.
        if (isExpiredCode(code)) {
            return fallbackHandler.handle(code, msg);
        }

        // The null check guards containsKey, because ConcurrentHashMap rejects null keys with
        // NullPointerException.
        if (code != null && handlers.containsKey(code)) {
            SessionExpiredHandler handler = handlers.get(code);
            return handler.handle(code, msg);
        }

        return Flowable.empty();
    }

    public static boolean isExpiredCode(String code) {
        return StringUtils.isNotEmpty(code) && expiredCodes.contains(code);
    }

    public static boolean isRecognizedCode(String code) {
        return StringUtils.isNotEmpty(code) && knownCodes.contains(code);
    }

    public static boolean isKnownCode(String code) {
        return StringUtils.isNotEmpty(code)
                && (expiredCodes.contains(code) || knownCodes.contains(code) || handlers.containsKey(code));
    }

    public static void registerHandler(String code, SessionExpiredHandler handler) {
        // Null or empty codes are ignored, and a later registration for the same code replaces the
        // earlier one.
        if (StringUtils.isNotEmpty(code)) {
            handlers.put(code, handler);
        }
    }
}
