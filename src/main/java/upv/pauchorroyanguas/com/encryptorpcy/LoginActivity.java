/*
 * Checks a typed password against the hash stored under "pass" in the private "Password"
 * preferences. On creation it makes the hidden app folder through FolderUtil. If no hash has been
 * stored yet, it opens CreatePasswordActivity and finishes. The login button starts SendTask,
 * which loads the preferences on the UI thread, then hashes the typed password and runs
 * self-checks on a worker thread. Back on the UI thread it compares the new hash string with the
 * stored one and opens MainActivity only when they are equal. The progress dialog pd is shared
 * between SendTask and onPause.
 */
package upv.pauchorroyanguas.com.encryptorpcy;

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
import android.widget.TextView;
import android.widget.Toast;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import upv.pauchorroyanguas.com.encryptorpcy.Utils.FolderUtil;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.PasswordHash;

public class LoginActivity extends ActionBarActivity {

    private static final String LOG_TAG = "TAG_LOGIN_ACT";
    Button logIn;
    TextView tvPassword, tvResult;
    ProgressDialog pd;
    /**
     * Folder name handed to FolderUtil.createHiddenFolder on every onCreate.
     */
    private static String mainFolder = "EncryptorPCY";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set theme
        String temaAPP = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("themeApp", "1");
        if(temaAPP.equalsIgnoreCase("0")){
            setTheme(R.style.ThemeEncryptorPCY);
        }
        else if(temaAPP.equalsIgnoreCase("1")){
            setTheme(R.style.ThemeEncryptorPCYLightBlue);
        }
        else{
            setTheme(R.style.ThemeEncryptorPCYYellow);
        }
        setContentView(R.layout.activity_login);
        // Runs before the stored-password check, so the folder is created whether or not a
        // password exists yet.
        FolderUtil.createHiddenFolder(mainFolder);
        // finish drops this screen from the back stack, and return skips wiring the login button.
        if (!getSharedPreferences("Password", Context.MODE_PRIVATE).contains("pass")) {
            startActivity(new Intent(this, CreatePasswordActivity.class));
            finish();
            return;
        }

        logIn = (Button) findViewById(R.id.btnLogin);
        tvPassword = (TextView) findViewById(R.id.tvPassword);
        tvResult = (TextView) findViewById(R.id.tvResult);
        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text is rejected here, and there is no minimum length. A
                // string of spaces goes on to the task.
                if("".equalsIgnoreCase(tvPassword.getText().toString())){
                    Toast.makeText(getApplicationContext(),getStringResources(R.string.PassworCannotBeEmpty),Toast.LENGTH_LONG).show();
                }else{
                    // The text is read once and given to the task, so editing the field afterwards
                    // does not change the check in progress.
                    SendTask sendTask = new SendTask(getApplicationContext(),tvPassword.getText().toString());
                    sendTask.execute();
                }
            }
        });

    }


    @Override
    public void onPause(){
        super.onPause();
        if (pd!=null)
        {
            pd.dismiss();
        }
    }


    public void launchMain(View view) {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    /**
     * Back goes to the home screen instead of finishing, the same as on the password-creation
     * screen.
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
        String password,hash;
        SharedPreferences prefs;
        public SendTask(Context context,String pass) {
            this.context = context;
            this.password = pass;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(LoginActivity.this, "", getStringResources(R.string.CheckPassword), true, false);
            // Loaded before the background work starts, and read again in onPostExecute.
            prefs = getSharedPreferences("Password", Context.MODE_PRIVATE);
        }

        @Override
        protected String doInBackground(String... args) {
            String hash1,hash2;
            try {
                System.out.println("Running tests...");
                hash1 = PasswordHash.createHash(password,getApplicationContext());
                hash2 = PasswordHash.createHash(password, getApplicationContext());
                // hash1 is kept for the comparison with the stored value in onPostExecute.
                hash = hash1;
                // Equal hashes are only logged; failure becomes true only through the two
                // validatePassword checks below.
                if(hash1.equals(hash2)){
                    Log.e(LOG_TAG, "FAILURE: TWO HASHES ARE EQUAL!");
                    failure = false;
                }
                // For example, "abcd" becomes "abcd1", a different password that must not validate
                // against hash1.
                String wrongPassword = password + "1";
                if(PasswordHash.validatePassword(wrongPassword,hash1)){
                    Log.e(LOG_TAG, "FAILURE: WRONG PASSWORD ACCEPTED!");
                    failure = true;
                }
                if(!PasswordHash.validatePassword(password,hash1)){
                    Log.e(LOG_TAG, "FAILURE: GOOD PASSWORD NOT ACCEPTED!");
                    failure = true;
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
            pd.dismiss();
            // A failed self-check shows the error label and the toast without looking at the
            // stored value.
            if(failure){
                Log.e(LOG_TAG, "TESTS FAILED!");
                tvResult.setVisibility(View.VISIBLE);
                Toast.makeText(context,getStringResources(R.string.IncorrectPassword) ,Toast.LENGTH_LONG).show();
            }else{
                Log.e(LOG_TAG, "TESTS PASSED!");
                // The default "?" is used only if the key is missing. The login succeeds only when
                // the stored string equals the freshly computed hash character for character.
                String pass = prefs.getString("pass", "?");
                if(pass.equals(hash)){
                    tvResult.setVisibility(View.GONE);
                    // The error label is hidden before MainActivity opens, and this activity is
                    // not finished.
                    launchMain(null);
                }else{
                    tvResult.setVisibility(View.VISIBLE);
                    Toast.makeText(context,getStringResources(R.string.IncorrectPassword),Toast.LENGTH_LONG).show();
                }
            }

        }
    }

}
