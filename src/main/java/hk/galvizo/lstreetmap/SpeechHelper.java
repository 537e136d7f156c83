/*
 * Keeps a context for speech-related work: it can ask the package manager which activities answer
 * a speech-recognition intent, and it can show a short toast.
 */
package hk.galvizo.lstreetmap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import java.util.List;

public class SpeechHelper {
    String tag = "HM";
    String helperName = "HelperMain";
    String spare;
    Context context;
    int retryCount = 3;

    public SpeechHelper(Context context) {
        this.context = context;
    }

    public void checkSpeechRecognizer() {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        activities.size();
    }

    /**
     * Plain short toast at the default position, unlike MainHelper.showToast.
     */
    void showMessage(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
