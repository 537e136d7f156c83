/*
 * Keeps the context it is constructed with, plus a MainHelper field; it declares no methods of its
 * own.
 */
package hk.galvizo.lstreetmap;

import android.content.Context;

public class MapHelper {
    String tag = "HMap";
    String helperName = "HelperMap";
    Context context;
    MainHelper mainHelper = new MainHelper(context);

    public MapHelper(Context context) {
        this.context = context;
    }
}
