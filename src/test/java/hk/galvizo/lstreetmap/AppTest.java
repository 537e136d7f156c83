/*
 * Robolectric tests that run the app from the launcher or an app link through ActivitySplash,
 * ActivityNormal and ActivityWebView. They check the URL the WebView was asked to load, the text
 * and toast shown when a page finishes, anonymous sign-in against the loopback FirebaseBackend,
 * and that ApplicationMain hands out one tracker. Before each test the client is signed out, so
 * sign-in always starts from no session.
 */
package hk.galvizo.lstreetmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.firebase.client.Firebase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void useBackend() throws Exception {
        StartApp.useBackend();
        new Firebase(StartApp.backend.url).unauth();
    }

    /**
     * Robolectric's WebView fetches nothing, so the last URL handed to loadUrl stands for the page
     * shown.
     */
    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_01)).getLastLoadedUrl();
    }

    private static void assertChain(List<Activity> activities, String url) {
        assertEquals(3, activities.size());
        assertTrue(activities.get(0) instanceof ActivitySplash && activities.get(0).isFinishing());
        assertTrue(activities.get(1) instanceof ActivityNormal && activities.get(1).isFinishing());
        assertTrue(activities.get(2) instanceof ActivityWebView);
        assertEquals(url, loadedUrl(activities.get(2)));
    }

    @Test
    public void launchEndsOnHomepage() throws Exception {
        assertChain(StartApp.follow(StartApp.entry(null)), "http://homepage.example");
    }

    @Test
    public void appLinkOpensInWebView() throws Exception {
        // ActivitySplash passes "0" as seg3 and an empty seg4, and ActivityNormal appends the
        // first and skips the second, so /a/b/c loads as /a/b/c/0.
        List<Activity> full = StartApp.follow(StartApp.entry("https://lstreetmap.example/a/b/c"));
        assertChain(full, "https://lstreetmap.example/a/b/c/0");
        Intent extras = full.get(1).getIntent();
        assertEquals("uri", extras.getStringExtra("type"));
        assertEquals("0", extras.getStringExtra("seg3"));
        assertEquals("", extras.getStringExtra("seg4"));

        // A two-part link gets no "0": seg2 and seg3 arrive empty and the URL is left as given.
        List<Activity> shortLink = StartApp.follow(StartApp.entry("https://lstreetmap.example/a/b"));
        assertChain(shortLink, "https://lstreetmap.example/a/b");
        assertEquals("", shortLink.get(1).getIntent().getStringExtra("seg2"));
        assertEquals("", shortLink.get(1).getIntent().getStringExtra("seg3"));
    }

    @Test
    public void webViewShowsUrlWhenPageFinishes() {
        Intent intent = new Intent().putExtra("url", "https://page.example/one");
        ActivityWebView activity = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
        assertEquals("https://page.example/one", loadedUrl(activity));
        WebView webView = activity.findViewById(R.id.wv_01);
        TextView urlText = activity.findViewById(R.id.tv_url);
        // The page finish is fired by hand, and it must toast "url: " plus the URL and put the URL
        // into tv_url.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://page.example/one");
        assertEquals("url: https://page.example/one", ShadowToast.getTextOfLatestToast());
        assertEquals("https://page.example/one", urlText.getText().toString());

        webView.loadUrl("https://page.example/two");
        // bn_check copies the WebView's current URL into tv_url with no page finish, here the one
        // last given to loadUrl.
        activity.findViewById(R.id.bn_check).performClick();
        assertEquals("https://page.example/two", urlText.getText().toString());
        // Without a "url" extra ActivityWebView falls back to the homepage.
        activity = Robolectric.buildActivity(ActivityWebView.class).setup().get();
        assertEquals("http://homepage.example", loadedUrl(activity));
    }

    @Test
    public void signsInAnonymouslyAtStart() throws Exception {
        StartApp.follow(StartApp.entry(null));
        // The connected toast comes only after the backend answers on its own threads, so the main
        // looper is run until the toast shows.
        assertTrue(StartApp.awaitToast(RuntimeEnvironment.getApplication().getString(R.string.text_dialog_synccode_connected)));
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        Firebase firebase = new Firebase(StartApp.backend.url);
        // A fresh Firebase on the same URL must see the session the app opened.
        assertTrue(new AuthHelper(RuntimeEnvironment.getApplication(), firebase).isAuthenticated(firebase));
    }

    @Test
    public void trackerIsMadeOnce() {
        ApplicationMain application = (ApplicationMain) RuntimeEnvironment.getApplication();
        assertNotNull(application.getTracker());
        // getTracker must build its tracker once and return that same object afterwards.
        assertSame(application.getTracker(), application.getTracker());
    }
}
