/*
 * Robolectric tests of MainHelper on the application context: its "LSM" preferences, coordinate
 * parsing from map URLs, string helpers, app version and toast style, along with SpeechHelper's
 * toast and recogniser check.
 */
package hk.galvizo.lstreetmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MainHelper helper = new MainHelper(context);

    @Test
    public void savesAndReadsLsmSettings() {
        // Missing keys read as "", yet "initial" reads "" through readStoredValue and "1" through
        // readStoredValueFrom, so the two do not answer alike for that key.
        assertEquals("", helper.readStoredValue("initial"));
        helper.savePref("PREFS_Last_Lat", "22.3");
        assertEquals("22.3", helper.readStoredValue("PREFS_Last_Lat"));
        assertEquals("1", helper.readStoredValueFrom(context, "initial"));
        // savePref writes to the private "LSM" preferences file, which is read here without going
        // through the helper.
        assertEquals("22.3", context.getSharedPreferences("LSM", Context.MODE_PRIVATE).getString("PREFS_Last_Lat", null));
        assertEquals("", helper.readStoredValueFrom(context, "missing"));
    }

    @Test
    public void extractsLatLngFromMapUrls() {
        // Coordinates come from the text after "/@" split on commas, or from after "!3d" and
        // "!4d". The "%3Fhl=en" after the longitude is dropped, a URL with neither marker gives
        // null, and a latitude alone gives a one-element array.
        String[] at = helper.extractLatLng("https://maps.example/place/x/@22.28,114.15,17z/data");
        assertEquals("22.28", at[0]);
        assertEquals("114.15", at[1]);
        assertArrayEquals(new String[] {"22.28", "114.15"},
                helper.extractLatLng("https://maps.example/place/x/data=!3d22.28!4d114.15%3Fhl=en"));
        assertNull(helper.extractLatLng("https://maps.example/place/x"));
        assertArrayEquals(new String[] {"22.28"}, helper.extractLatLng("https://maps.example/x/@22.28"));
        assertArrayEquals(new String[] {"22.28"}, helper.extractLatLng("https://maps.example/x/data=!3d22.28"));
    }

    @Test
    public void substringAfterHonoursIncludeAndLength() {
        // Worked on "a/@1,2": true keeps the marker and false drops it. A length of 0 keeps the
        // rest, and any other length counts from where the kept text starts, so 3 gives "/@1" and
        // 2 without the marker gives "1,". An absent marker gives null.
        assertEquals("/@1,2", helper.substringAfter("a/@1,2", "/@", true, 0));
        assertEquals("/@1", helper.substringAfter("a/@1,2", "/@", true, 3));
        assertEquals("1,", helper.substringAfter("a/@1,2", "/@", false, 2));
        assertNull(helper.substringAfter("a/@1,2", "!3d", false, 0));
        // splitBy takes a regular expression, hence the escaped dot.
        assertArrayEquals(new String[] {"a", "b"}, helper.splitBy("a.b", "\\."));
    }

    @Test
    public void smallHelpers() {
        assertTrue(helper.isAsciiOnly("Queen's Road 1"));
        assertTrue(helper.isAsciiOnly(""));
        assertFalse(helper.isAsciiOnly("皇后大道"));
        // timestamp is epoch milliseconds as a decimal string.
        long now = Long.parseLong(helper.timestamp());
        assertTrue(Math.abs(System.currentTimeMillis() - now) < 5000);
        // Only run to show that it does not throw here.
        new SpeechHelper(context).checkSpeechRecognizer();
    }

    @Test
    public void appVersionIsManifestVersionName() {
        assertEquals("1.0", helper.getAppVersion());
    }

    @Test
    public void showsToasts() {
        // showToast with "LONG" gives a long toast at the top, 500 pixels down, and
        // showToastMessage with "" gives a short one.
        MainHelper.showToast(context, "long", "LONG");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(500, toast.getYOffset());
        helper.showToastMessage("short", "");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        new SpeechHelper(context).showMessage("said");
        assertEquals("said", ShadowToast.getTextOfLatestToast());
    }
}
