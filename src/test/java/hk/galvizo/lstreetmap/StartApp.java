/*
 * Helpers that AppTest shares, and one test that runs the app as the launcher or an app link
 * would. useBackend aims the client at the loopback FirebaseBackend, and entry builds the first
 * intent. follow starts each activity in turn from the intent the one before it started, and
 * awaitToast waits out the sign-in answer. The start test chains these and prints the final
 * screen.
 */
package hk.galvizo.lstreetmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.firebase.client.Firebase;

import firebase.FirebaseBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the app in Robolectric as the launcher does, or with the app
 * link given as -Dlink, signs in against the Firebase stand-in and prints the screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Static, so one backend on one port serves every test in the JVM.
     */
    static FirebaseBackend backend;

    /** Points the Firebase client and the "firebase_url" setting at the stand-in this JVM shares. */
    static void useBackend() throws IOException {
        if (backend == null) {
            backend = new FirebaseBackend();
            // Done only with the first backend, so the anonymous sign-in HTTP call goes to its
            // port.
            Firebase.getDefaultConfig().setAuthenticationServer(backend.url);
        }
        // Saved on every call, since each Robolectric test starts with fresh preferences;
        // ActivityNormal reads this value in place of the built-in URL.
        new MainHelper(RuntimeEnvironment.getApplication()).savePref("firebase_url", backend.url);
    }

    /** The launcher's intent, or a VIEW intent for the link. */
    static Intent entry(String link) {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent resolves to the launcher activity, and the VIEW intent to whichever
        // activity's filter matches the link.
        return link == null ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    /** Starts the activity that the intent resolves to, then each one that it starts in turn. */
    static List<Activity> follow(Intent intent) throws ClassNotFoundException {
        List<Activity> activities = new ArrayList<>();
        while (intent != null) {
            String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            // setup runs the lifecycle through resume, so onCreate has already started the next
            // activity.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            activities.add(activity);
            // Only the first intent each activity started is followed, and null ends the chain.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activities;
    }

    /** Runs the main looper until a toast with the text shows, for at most ten seconds. */
    static boolean awaitToast(String text) throws InterruptedException {
        // The 20 ms sleeps let the backend's socket threads answer between looper runs.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.showedToast(text)) return true;
        }
        return false;
    }

    @Test
    public void start() throws Exception {
        useBackend();
        // With no -Dlink property the launcher intent is used.
        List<Activity> activities = follow(entry(System.getProperty("link")));
        Activity shown = activities.get(activities.size() - 1);
        WebView webView = shown.findViewById(R.id.wv_01);
        // Robolectric's WebView fetches nothing: finish the page that it was asked to load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        System.out.println("activity: " + shown.getClass().getSimpleName());
        System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("tv_url: " + ((TextView) shown.findViewById(R.id.tv_url)).getText());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        String connected = shown.getString(R.string.text_dialog_synccode_connected);
        System.out.println(awaitToast(connected) ? "toast: " + connected : "sign-in: no answer");
    }
}
