/*
 * Runs a login off the UI thread: doInBackground checks connectivity and, only if online, calls
 * login with args[0] as user and args[1] as password; onPostExecute then runs on the UI thread and
 * either hands the result to the activity or shows an offline toast.
 */
package com.caltano.interpals;

import android.os.AsyncTask;
import android.widget.Toast;

public class LoginTask extends AsyncTask<String, Void, Boolean> {
	private LoginActivity myActivity;
	private ConnectionController myConnectionController;
	private boolean isOnline = true;

	public LoginTask(LoginActivity activity,
			ConnectionController connectionController) {
		myActivity = activity;
		myConnectionController = connectionController;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		isOnline = myConnectionController.isOnline();
		return isOnline ? myConnectionController.login(args[0], args[1])
				: false;
	}

	@Override
	public void onPostExecute(Boolean wasLoggedSuccessful) {
		if (isOnline)
			myActivity.processLoginFeedback(wasLoggedSuccessful);
		else
			Toast.makeText(myActivity, R.string.offline,
					Toast.LENGTH_LONG).show();
	}

}
