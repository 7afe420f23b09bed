/*
 * Mirrors LoginTask for MenuActivity: in the background it checks connectivity and, only if
 * online, calls the controller's test; the result goes to MenuActivity.set, which closes the menu
 * on false, while when offline a toast shows and the menu stays open.
 */
package com.caltano.interpals;

import android.os.AsyncTask;
import android.widget.Toast;

public class TestTask extends AsyncTask<String, Void, Boolean> {
	private MenuActivity myActivity;
	private ConnectionController myConnectionController;
	private boolean isOnline = true;

	public TestTask(MenuActivity activity,
			ConnectionController connectionController) {
		myActivity = activity;
		myConnectionController = connectionController;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		isOnline = myConnectionController.isOnline();
		return isOnline ? myConnectionController.test()
				: false;
	}

	@Override
	public void onPostExecute(Boolean wasLoggedSuccessful) {
		if (isOnline)
			myActivity.set(wasLoggedSuccessful);
		else
			Toast.makeText(myActivity, R.string.offline,
					Toast.LENGTH_LONG).show();
	}

}
