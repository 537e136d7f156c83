/*
 * Receives the launching intent, logs any data URI, and forwards to ActivityNormal. With a URI it
 * adds type "uri", the scheme, the host and the first five path segments as extras seg0 to seg4;
 * without one it starts ActivityNormal with no extras. The splash then finishes, so it leaves no
 * back-stack entry.
 */
package hk.galvizo.lstreetmap;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class ActivitySplash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent appLinkIntent = getIntent();
        Uri appLinkData = appLinkIntent.getData();
        if (appLinkData != null){
            Log.i("LSM-Data", appLinkData.toString());
        }

        Intent i = new Intent(this, ActivityNormal.class);
        if (appLinkData != null) {
            i.putExtra("type", "uri");
            String scheme = appLinkData.getScheme();
            String host = appLinkData.getHost();
            List<String> params = appLinkData.getPathSegments();
            // Segments past the end of the path come back as "", so each seg extra is always a
            // non-null string; for path segments [22.3, 114.1, 15], seg3 and seg4 start as "" and
            // seg3 then becomes "0".
            String seg0 = segmentAt(params, 0);
            String seg1 = segmentAt(params, 1);
            String seg2 = segmentAt(params, 2);
            String seg3 = segmentAt(params, 3);
            String seg4 = segmentAt(params, 4);

            // default seg3 to "0" when the first three segments are present but seg3 is empty
            if ( !seg0.equals("") && !seg1.equals("") && !seg2.equals("") && seg3.equals("") ){
                seg3 = "0";
            }

            Log.i("LSM-Data-seg0", seg0);
            Log.i("LSM-Data-seg1", seg1);
            Log.i("LSM-Data-seg2", seg2);
            i.putExtra("scheme", scheme);
            i.putExtra("host", host);
            i.putExtra("seg0", seg0);
            i.putExtra("seg1", seg1);
            i.putExtra("seg2", seg2);
            i.putExtra("seg3", seg3);
            i.putExtra("seg4", seg4);
        }
        startActivity(i);
        finish();
    }

    private static String segmentAt(List<String> segments, int index) {
        return index < segments.size() ? segments.get(index) : "";
    }
}
