// Stand-in for mt.protect (the maker's code-protection runtime, not served): install only records the application context; no protection runs here.
package mt.protect;

import android.content.Context;

public class Installer {
    private static volatile Context installedContext;

    public static synchronized void install(Context context) {
        if (installedContext == null && context != null) {
            installedContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
