package a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the crash-reporting service's SDK entry point, which no registry serves. It
 * takes the kits it is handed and reports nothing anywhere.
 */
public class c {
    public static void a(Context context, Object... kits) {
    }
}
