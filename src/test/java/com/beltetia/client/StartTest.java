/*
 * Checks the launch path under Robolectric. It verifies that the manifest's application class
 * starts, and that the splash screen sends a user who is not signed in to sign-in and a signed-in
 * one to home. Each case is judged by the activity intent the splash starts.
 */
package com.beltetia.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltetia.client.activity.AdminSplashActivity;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.login.activity.AdminLoginActivity;
import com.beltetia.client.testsupport.TestApp;
import com.solnorix.login.LoginManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's application and launcher, as Android starts them. Prints the screen reached. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs TestApp.server() once, before any test of the class.
     */
    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Test
    public void launcherWithoutSavedSessionOpensSignIn() {
        assertEquals(DiesApplication.class, RuntimeEnvironment.getApplication().getClass());
        // no saved sign-in (the credential store is process-wide, another test may have signed in)
        LoginManager.getInstance().clearLoginState();
        // setup() takes the splash through create, start and resume, where it starts its next
        // screen.
        AdminSplashActivity splash = Robolectric.buildActivity(AdminSplashActivity.class).setup().get();
        // getNextStartedActivity returns null if nothing was started, which fails the test at
        // getComponent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Start reached: " + next.getComponent().getClassName());
        assertEquals(AdminLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherWithSavedSessionRestoresItAndOpensHome() {
        // This first splash only serves as the context TestApp.signIn needs; the second launch
        // then finds the saved session.
        AdminSplashActivity first = Robolectric.buildActivity(AdminSplashActivity.class).setup().get();
        TestApp.signIn(first);
        AdminSplashActivity splash = Robolectric.buildActivity(AdminSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Start with a saved session reached: " + next.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
