// Stand-in for androidx.appcompat's AppCompatActivity, which is not on Maven Central: a plain
// android.app.Activity, with none of the compatibility layer.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
