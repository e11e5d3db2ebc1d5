/*
 * Lets the user pick the app password by typing it twice, then hashes and stores it so that
 * LoginActivity can check it later. The click listener copies both fields into the password and
 * repeteadPassword fields and checks them: they must match, must not be empty and must have at
 * least 4 characters. Only then does it start SendTask. On a worker thread, SendTask hashes the
 * password with PasswordHash, runs self-checks and writes the hash to the private "Password"
 * preferences under "pass". Back on the UI thread it opens LoginActivity. The progress dialog pd
 * is shared between SendTask, which creates it, and onPause, which dismisses it.
 */
package upv.pauchorroyanguas.com.encryptorpcy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import upv.pauchorroyanguas.com.encryptorpcy.Utils.PasswordHash;

public class CreatePasswordActivity extends ActionBarActivity {

    private static final String LOG_TAG = "TAG_CRE_PASS_ACT";
    Button btnCreatePass;
    TextView tvPassword, tvRepeteadPassword;
    private final Activity activity = this;
    ProgressDialog pd;
    /**
     * Written by the click listener on the UI thread and read by SendTask.doInBackground on the
     * worker thread.
     */
    String password, repeteadPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set theme
        String temaAPP = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("themeApp", "1");
        // The "themeApp" preference defaults to "1", and any value other than "0" or "1" falls
        // through to the yellow theme. setTheme has to run before setContentView for the theme to
        // take effect.
        if(temaAPP.equalsIgnoreCase("0")){
            setTheme(R.style.ThemeEncryptorPCY);
        }
        else if(temaAPP.equalsIgnoreCase("1")){
            setTheme(R.style.ThemeEncryptorPCYLightBlue);
        }
        else{
            setTheme(R.style.ThemeEncryptorPCYYellow);
        }
        setContentView(R.layout.activity_create_password);
        btnCreatePass = (Button) findViewById(R.id.btnCreatePass);
        tvPassword = (EditText) findViewById(R.id.tvPassword);
        tvRepeteadPassword = (EditText) findViewById(R.id.tvPassword2);

        btnCreatePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = tvPassword.getText().toString();
                repeteadPassword = tvRepeteadPassword.getText().toString();
                // An empty pair, or any pair that differs, gets the same-name error. A matching
                // pair such as "abc" passes here but is rejected by the length rule below, while
                // "abcd" twice starts the task.
                if(password.equals(repeteadPassword) && !password.equals("")){
                    if(password.length() < 4){
                        Toast.makeText(getApplicationContext(),getStringResources(R.string.ToastErrorLength),Toast.LENGTH_LONG).show();
                    }else{
                        // The application context is used for hashing and for the toast in
                        // onPostExecute.
                        SendTask sendTask = new SendTask(getApplicationContext());
                        sendTask.execute();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),getStringResources(R.string.ToastErrorSameName),Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Dismisses any open progress dialog when the screen leaves the foreground.
     */
    @Override
    public void onPause(){
        super.onPause();
        if (pd!=null)
        {
            pd.dismiss();
        }
    }

    public void launchLogin(View view) {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
    }

    /**
     * Back sends the user to the home screen instead of finishing this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public String getStringResources(int recurso){
        Resources resources = getResources();
        return resources.getString(recurso);
    }

    private class SendTask extends AsyncTask<String,String,String> {
        boolean failure = false;
        Context context;
        int result;

        public SendTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and cannot be cancelled; it is kept in pd so that
            // onPause can dismiss it.
            pd = ProgressDialog.show(CreatePasswordActivity.this, "", getStringResources(R.string.CreatingPassword), true, false);
        }

        @Override
        protected String doInBackground(String... args) {
            String hash1,hash2;
            SharedPreferences prefs;
            // LoginActivity reads the same preference file and key.
            prefs = getSharedPreferences("Password", Context.MODE_PRIVATE);
            try {
                hash1 = PasswordHash.createHash(password, context);
                hash2 = PasswordHash.createHash(password, context);
                // Equal hashes are only logged; failure can be set to true only by the two
                // validatePassword checks below.
                if(hash1.equals(hash2)){
                    Log.e(LOG_TAG, "FAILURE: TWO HASHES ARE EQUAL!");
                    failure = false;
                }
                // Appending "1" gives a different password, e.g. "abcd" becomes "abcd1", and that
                // one must not validate against hash1.
                String wrongPassword = password + "1";
                if(PasswordHash.validatePassword(wrongPassword,hash1)){
                    Log.e(LOG_TAG, "FAILURE: WRONG PASSWORD ACCEPTED!");
                    failure = true;
                }
                if(!PasswordHash.validatePassword(password,hash1)){
                    Log.e(LOG_TAG, "FAILURE: GOOD PASSWORD NOT ACCEPTED!");
                    failure = true;
                }
                // The hash is written only when both checks pass. commit writes synchronously,
                // which is acceptable here because this runs off the UI thread.
                if(failure){
                    Log.e(LOG_TAG, "TESTS FAILED!");
                }else{
                    Log.e(LOG_TAG, "TESTS PASSED!");

                    SharedPreferences.Editor editor = prefs.edit();
                    // The stored value is hash2, not the hash1 used in the checks.
                    editor.putString("pass", hash2);
                    editor.commit();

                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            // Runs on the UI thread after doInBackground returns.
            pd.dismiss();
            if(!failure){
                Toast.makeText(context,getStringResources(R.string.GOODPasswordCreated),Toast.LENGTH_LONG).show();
                // launchLogin ignores its View argument, so null is passed.
                launchLogin(null);
            }else{
                Toast.makeText(context,getStringResources(R.string.ErrorPassword) +"\n"+ getStringResources(R.string.TryAgain),Toast.LENGTH_LONG).show();
            }

        }
    }

}
