/*
 * Runs the sign-in flow under Robolectric against the local HTTP server, which is started once
 * with the single account anna:secret. signIn fills in and submits LoginActivity, and the next
 * intent it starts is then opened with start. AsyncTasks run on the calling thread and the main
 * looper is idled, so requests, results and toasts all finish before the assertions run.
 */
package com.caltano.interpals;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.SiteStub;

/** The jobs, run from LoginActivity against the site's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	@BeforeClass
	public static void startSite() throws Exception {
		// "anna:secret" is not all digits, so the server takes the default port 8080. It keeps
		// running and keeps its sessions for every test in the class.
		SiteStub.main(new String[] {"anna:secret"});
	}

	@Before
	public void runTasksInline() {
		// A Runnable::run executor makes each task's background work run at once on the thread
		// that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static LoginActivity signIn(String login, String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.login)).setText(login);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.proceed).performClick();
		((EditText) activity.findViewById(R.id.login)).setText("edited while the task runs");
		// Runs the main-thread work the task posted, such as the result step, the toast and the
		// next activity.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Fails clearly if the intent targets another screen, instead of building the wrong
		// activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void assertRefused(String password, int toast) {
		// A null next intent means no screen was opened.
		assertNull(shadowOf(signIn("anna", password)).getNextStartedActivity());
		assertToast(toast);
	}

	private static void assertToast(int text) {
		assertEquals(RuntimeEnvironment.getApplication().getString(text),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInOpensMenuWhoseSessionCheckPasses() {
		Intent menuIntent = shadowOf(signIn("anna", "secret")).getNextStartedActivity();
		assertToast(R.string.login_successful);
		assertEquals("anna", menuIntent.getStringExtra("user"));
		assertFalse(start(MenuActivity.class, menuIntent).isFinishing());
	}

	@Test
	public void signInFailsWhenRejectedEmptyOrOffline() {
		assertRefused("wrong", R.string.login_unsuccessful);
		// A request would end in another toast.
		assertRefused("", R.string.login_empty_validate_fields);
		// With no active network, isOnline is false. The correct password is used here, so only
		// the offline state can cause the refusal.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertRefused("secret", R.string.offline);
	}

	@Test
	public void menuWithoutSessionCloses() {
		// The intent has no "user" extra; the menu is expected to finish itself and show
		// login_unsuccessful.
		assertTrue(start(MenuActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MenuActivity.class)).isFinishing());
		assertToast(R.string.login_unsuccessful);
	}

	@Test
	public void entriesOpenTheirPagesAndLogoutClosesMenu() {
		MenuActivity menu = start(MenuActivity.class,
				shadowOf(signIn("anna", "secret")).getNextStartedActivity());
		int[] entries = {R.id.homeButton, R.id.profileButton};
		// Each entry's expected page is the server address plus this link; for the profile entry
		// the link is the account name.
		String[] links = {"account.php", "anna"};
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			WebActivity web = start(WebActivity.class, shadowOf(menu).getNextStartedActivity());
			// setContentView received the WebView directly, so it is the only child of the content
			// frame.
			WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals("http://localhost:8080/" + links[i], shadowOf(page).getLastLoadedUrl());
		}
		menu.findViewById(R.id.logoutButton).performClick();
		assertTrue(menu.isFinishing());
	}
}
