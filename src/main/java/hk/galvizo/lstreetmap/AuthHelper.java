/*
 * Wraps Firebase authentication: it checks for an existing session and starts anonymous sign-in,
 * which finishes asynchronously and shows a long toast on success.
 */
package hk.galvizo.lstreetmap;

import android.content.Context;

import com.firebase.client.AuthData;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

public class AuthHelper {
    String shortTag = "HA";
    String helperName = "HelperAuth";
    Context context;
    Firebase firebase;
    int retryCount = 3;
    MainHelper mainHelper = new MainHelper(context);

    public AuthHelper(Context context, Firebase firebase) {
        this.context = context;
        this.firebase = firebase;
    }

    /**
     * Checks the Firebase reference passed in, not the one held by the helper; any non-null auth
     * result counts as signed in.
     */
    public Boolean isAuthenticated(Firebase firebase) {
        AuthData authData = firebase.getAuth();
        if (authData != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns before sign-in finishes; success is reported only through the toast built from
     * appContext.
     */
    public void signInAnonymously(final Context appContext) {
        firebase.authAnonymously(new Firebase.AuthResultHandler() {
            @Override
            public void onAuthenticated(AuthData authData) {
                MainHelper.showToast(appContext, appContext.getText(R.string.text_dialog_synccode_connected).toString(), "LONG");
            }

            @Override
            public void onAuthenticationError(FirebaseError firebaseError) {
                // there was an error
            }
        });
    }

}
