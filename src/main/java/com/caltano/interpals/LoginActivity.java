/*
 * Collects a login and password, checks that both are non-empty, then runs a LoginTask off the UI
 * thread using a ConnectionController created once for this activity. The task reports back
 * through processLoginFeedback, which on success opens MenuActivity with the submitted login as an
 * extra. The login is stored in submittedLogin when the task starts, so the menu receives what was
 * sent rather than whatever the field holds when the result arrives.
 */
package com.caltano.interpals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class LoginActivity extends ActionBarActivity {
    /**
     * Created in onCreate and reused for every login attempt made from this screen.
     */
    ConnectionController connectionController;
    String submittedLogin;

    EditText loginField;
    EditText passwordField;
    Button proceedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        connectionController = new ConnectionController(this);

        initFields();
    }

    private void initFields() {
        loginField = (EditText) findViewById(R.id.login);
        passwordField = (EditText) findViewById(R.id.password);
        proceedButton = (Button) findViewById(R.id.proceed);
        proceedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startLoginProcedure();
            }
        });

    }

    private void startLoginProcedure() {
        String login = loginField.getText().toString();
        String password = passwordField.getText().toString();

        if (validateLoginFields(login, password)) {
            submittedLogin = login;
            new LoginTask(this, connectionController).execute(login, password);
        }
    }

    /**
     * LoginTask calls this only when the device was found online; a failed login keeps the user on
     * this screen with a long toast.
     */
    public void processLoginFeedback(boolean isLoggedSuccessful) {
        if (isLoggedSuccessful) {
            Toast.makeText(this, R.string.login_successful,
                    Toast.LENGTH_SHORT).show();
            openMenuActivity();
        } else
            Toast.makeText(this, R.string.login_unsuccessful,
                    Toast.LENGTH_LONG).show();
    }

    private void openMenuActivity() {
        Intent menuIntent = new Intent(this, MenuActivity.class);
        // The key "user" must match the key MenuActivity reads.
        menuIntent.putExtra("user", submittedLogin);
        startActivity(menuIntent);
    }

    private boolean validateLoginFields(String login, String password) {
        boolean isValid = false;
        // Only emptiness is checked, so whitespace passes: login " " with password "x" returns
        // true and starts a task.
        if (login.isEmpty() || password.isEmpty())
            Toast.makeText(this, R.string.login_empty_validate_fields,
                    Toast.LENGTH_SHORT).show();
        else
            isValid = true;

        return isValid;
    }

}
