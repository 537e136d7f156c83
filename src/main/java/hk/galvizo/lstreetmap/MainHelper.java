/*
 * Shared utility for the app: toasts pinned near the top of the screen, string reads and writes in
 * the private "LSM" preferences file, the package version name, and parsing map coordinates out of
 * URL text. extractLatLng builds on substringAfter and splitBy. The constructor fills the
 * preference key names and creates a SpeechHelper on the same context.
 */
package hk.galvizo.lstreetmap;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class MainHelper {
    String tag = "HM";
    String helperName = "HelperMain";
    String externalStorageDir = "";
    String imageDir = "/LSMap/image/";
    String prefsName = "LSM";
    String spareH, spareI, spareJ, spareK;
    Context context;
    String prefKeyLastLat, prefKeyLastLng, prefKeyLastTilt, prefKeyLastBearing, prefKeyLastParseLocation, prefKeyLastMapType, prefKeyLastTrafficOn;
    SpeechHelper speechHelper;

    public MainHelper(Context context) {
        this.context = context;
        speechHelper = new SpeechHelper(context);
        externalStorageDir = Environment.getExternalStorageDirectory() + "";
        imageDir = "/LSMap/image/";
        prefsName = "LSM";
        prefKeyLastLat = "PREFS_Last_Lat";
        prefKeyLastLng = "PREFS_Last_Lng";
        prefKeyLastTilt = "PREFS_Last_Tilt";
        prefKeyLastBearing = "PREFS_Last_Bearing";
        prefKeyLastParseLocation = "PREFS_Last_ParseLocation";
        prefKeyLastMapType = "PREFS_Last_MapType";
        prefKeyLastTrafficOn = "PREFS_Last_TrafficOn";
    }

    /**
     * Any time other than "LONG" gives Toast.LENGTH_SHORT. The toast sits at the top, 500 px down.
     */
    public static void showToast(Context context, String txt, String time) {
        int showLength = Toast.LENGTH_SHORT;
        if (time.equals("LONG")) showLength = Toast.LENGTH_LONG;
        Toast t = Toast.makeText(context, txt, showLength);
        t.setGravity(Gravity.TOP, 0, 500);
        t.show();
    }

    /**
     * Returns "" when the package manager cannot find this app's own package.
     */
    public String getAppVersion() {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Both readers use the "LSM" preferences file and return "" for a missing key, so a stored
     * empty string and an absent key look alike.
     */
    public String readStoredValueFrom(Context context, String prefName){
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(prefName, "");
    }

    public String readStoredValue(String prefName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(prefName, "");
    }

    public String substringAfter(String txt, String checkFor, Boolean isInclude, int getTextLen) {
        int pos = txt.indexOf(checkFor);
        if (pos >= 0) {
            String subLatString = "";
            if (getTextLen == 0) {
                if ( isInclude ) {
                    subLatString = txt.substring(pos, txt.length());
                } else {
                    subLatString = txt.substring(pos + checkFor.length(), txt.length());
                }
            } else {
                if ( isInclude ) {
                    subLatString = txt.substring(pos, pos + getTextLen);
                } else {
                    Log.i(tag, "checkFor.length(): " + checkFor.length());
                    Log.i(tag, "getTextLen: " + getTextLen);
                    subLatString = txt.substring(pos + checkFor.length(), pos + checkFor.length() + getTextLen);
                }
            }
            return subLatString;
        } else {
            return null;
        }
    }

    /**
     * Every save also sets "initial" to "1", marking that the file has been written; commit writes
     * synchronously before returning.
     */
    public void savePref(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("initial", "1");
        editor.putString(key, value);
        editor.commit();
    }

    public String timestamp() {
        return System.currentTimeMillis() + "";
    }

    /**
     * Same as showToast but uses this helper's context; time must be non-null.
     */
    public void showToastMessage(String txt, String time) {
        int showLength = Toast.LENGTH_SHORT;
        if (time.equals("LONG")) showLength = Toast.LENGTH_LONG;
        Toast t = Toast.makeText(context, txt, showLength);
        t.setGravity(Gravity.TOP, 0, 500);
        t.show();
    }

    /**
     * True only when every char is in the Basic Latin block (U+0000 to U+007F); an empty string
     * gives true, and any surrogate char gives false.
     */
    public boolean isAsciiOnly(String text) {
        boolean result = true;
        char[] chars = text.toCharArray();
        for (char s: chars) {
            if (Character.UnicodeBlock.of(s) != Character.UnicodeBlock.BASIC_LATIN) {
                result = false;
                break;
            }
        }
        return result;
    }

    public String[] extractLatLng(String httpUrl) {
        Boolean isInclude = false;
        final String BEFORE_LAT = "/@";
        final String AFTER_LNG = ",";

        String subLatLng = substringAfter(httpUrl, BEFORE_LAT, isInclude, 0);
        if (subLatLng != null && subLatLng.length() > 0) {
            String[] subLatLngString = splitBy(subLatLng, AFTER_LNG);

            if (subLatLngString.length > 1) {
                Log.v(tag, "@latlng: " + subLatLngString[0] + " | " + subLatLngString[1]);
            }
            return subLatLngString;
        } else {
            final String BEFORE_LAT2 = "!3d";
            final String AFTER_LNG2 = "!4d";
            // fallback: coordinates encoded as !3d<lat>!4d<lng>
            final String AFTER_LNG3 = "%3F";
            subLatLng = substringAfter(httpUrl, BEFORE_LAT2, isInclude, 0);
            if (subLatLng != null && subLatLng.length() > 0) {
                String[] subLatLngString2 = splitBy(subLatLng, AFTER_LNG2);

                if (subLatLngString2.length > 1) {
                    subLatLngString2[1] = splitBy(subLatLngString2[1], AFTER_LNG3)[0];
                    Log.v(tag, "@latlng: " + subLatLngString2[0] + " || " + subLatLngString2[1]);
                }
                return subLatLngString2;
            }
        }
        return null;
    }
    
    /**
     * String.split treats divider as a regular expression and drops trailing empty parts; the
     * dividers used here hold no regex metacharacters.
     */
    public String[] splitBy(String subLatLng, String divider) {
        return subLatLng.split(divider);
    }
}
