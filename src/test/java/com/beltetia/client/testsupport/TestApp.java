package com.beltetia.client.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.LoginManager;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test support: the stubs/ API server, started once per test run, and waiting on the app's background work. */
public final class TestApp {

    private static StubServer server;

    private TestApp() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            // Test runs of several builds may overlap: wait for the port while another run holds it.
            long end = System.currentTimeMillis() + 180000;
            while (server == null) {
                try {
                    server = StubServer.startDefault();
                } catch (java.net.BindException e) {
                    if (System.currentTimeMillis() > end) {
                        throw new IllegalStateException(e);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        throw new IllegalStateException(ie);
                    }
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return server;
    }

    /** Signs in as the seeded staff account (stubs/server/accounts.json) the way the sign-in screen does. */
    public static Session signIn(Activity activity) {
        return signIn(activity, "staff01", "staff123");
    }

    public static Session signIn(Activity activity, String user, String password) {
        server();
        // the launcher (AdminSplashActivity) applies the platform key setting before any sign-in
        com.solnorix.proxy.config.ProxyInitializer.init(activity.getApplicationContext());
        final Object[] result = new Object[1];
        LoginManager.getInstance().loginByAccount(activity, user, password, false, new ResponseCallback<Session>() {
            @Override
            public void onResponse(Session session) {
                result[0] = session;
            }

            @Override
            public void onError(ErrorCode errorCode, TaskResult.Status status, Throwable e) {
                result[0] = new AssertionError("sign-in failed: " + errorCode + " " + status, e);
            }
        });
        waitUntil(() -> result[0] != null);
        if (result[0] instanceof AssertionError) {
            throw (AssertionError) result[0];
        }
        return SessionManager.getInstance().getSession();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void waitUntil(Callable<Boolean> condition) {
        waitUntil(condition, 15000);
    }

    /** As waitUntil, for work that takes longer (e.g. the crash reporter's delayed upload). */
    public static void waitUntil(Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
