/*
 * Shows a menu of tiles after login, each opening WebActivity with a page path under the "link"
 * extra, while a TestTask started in onCreate checks the session and passes its result to set. The
 * user name comes from the "user" extra and doubles as the profile path. Logging out only finishes
 * this activity.
 */
package com.caltano.interpals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MenuActivity extends Activity {
	private String myUser;
	private ConnectionController myConnectionController;
	private TextView textView;
	private Button button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		// Must run before the task is built, because it creates the controller that TestTask
		// receives; in the other order the task would get null.
		setupIntentParams();
		initFields();
		new TestTask(this, myConnectionController).execute();
	}

	public void setupIntentParams() {
		// getStringExtra returns null when the extra is absent, and the profile tile would then
		// pass null on as the path.
		myUser = getIntent().getStringExtra("user");
		myConnectionController = new ConnectionController(this);
	}
	
	/**
	 * Called from TestTask's onPostExecute on the UI thread; a true result leaves the menu as it
	 * is.
	 */
	public void set(boolean isLogged){
		// A session that is no longer signed in closes the menu; the login screen shows again.
		if (!isLogged) {
			Toast.makeText(this, R.string.login_unsuccessful, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	public void initFields() {
		// A missing id in activity_menu yields null here, and the matching setOnClickListener call
		// below would then throw.
		RelativeLayout home = findViewById(R.id.homeButton);
		RelativeLayout profile = findViewById(R.id.profileButton);
		RelativeLayout messages = findViewById(R.id.messagesButton);
		RelativeLayout friends = findViewById(R.id.friendsButton);
		RelativeLayout wall = findViewById(R.id.wallButton);
		RelativeLayout photos = findViewById(R.id.photosButton);
		RelativeLayout search = findViewById(R.id.searchButton);
		RelativeLayout forum = findViewById(R.id.forumButton);
		RelativeLayout logout = findViewById(R.id.logoutButton);
		
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startWebActivity("account.php");
			}
		});
		profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the profile page path is the logged-in user's name
				startWebActivity(myUser);
			}
		});
		messages.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startWebActivity("pm.php");
			}
		});
		friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startWebActivity("friends.php");
			}
		});
		wall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startWebActivity("wall.php");
			}
		});
		photos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startWebActivity("albums.php");
			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startWebActivity("search.php");
			}
		});
		forum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startWebActivity("phpBB/");
			}
		});
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same effect as a failed session check in set, without the toast.
				finish();
			}
		});

	}

	/**
	 * Only the relative part, such as "pm.php" or the user name, is sent; nothing here adds a
	 * host.
	 */
	public void startWebActivity(String part) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("link", part);
		startActivity(intent);
	}
}
