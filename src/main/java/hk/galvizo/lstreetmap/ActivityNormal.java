/*
 * Chooses the Firebase backend, starts an anonymous sign-in when the client holds no session, then
 * joins the scheme, host and up to five path segments from the intent's extras into one URL and
 * passes it as "url" to ActivityWebView.
 */
package hk.galvizo.lstreetmap;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.Firebase;

/**
 * Started by ActivitySplash, either with "type" "uri" and the link's parts as extras or with a bare
 * intent. It signs in, hands the link on to ActivityWebView and finishes, as ActivitySplash does.
 */
public class ActivityNormal extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty "firebase_url" in the "LSM" preferences overrides the default backend.
        String firebaseUrl = new MainHelper(this).readStoredValue("firebase_url");
        if (firebaseUrl.equals("")) {
            firebaseUrl = getString(R.string.firebase_url);
        }
        Firebase firebase = new Firebase(firebaseUrl);
        AuthHelper authHelper = new AuthHelper(this, firebase);
        if (!authHelper.isAuthenticated(firebase)) {
            // Given the application context, which stays valid after this activity finishes at the
            // end of onCreate.
            authHelper.signInAnonymously(getApplicationContext());
        }

        Intent intent = getIntent();
        // A bare intent leaves "url" null, so ActivityWebView loads its homepage.
        String url = null;
        if ("uri".equals(intent.getStringExtra("type"))) {
            Uri.Builder link = new Uri.Builder().scheme(intent.getStringExtra("scheme"))
                    .authority(intent.getStringExtra("host"));
            for (int n = 0; n < 5; n++) {
                String seg = intent.getStringExtra("seg" + n);
                if (!seg.equals("")) {
                    link.appendPath(seg);
                }
            }
            url = link.build().toString();
        }
        Intent i = new Intent(this, ActivityWebView.class);
        i.putExtra("url", url);
        startActivity(i);
        finish();
    }
}
