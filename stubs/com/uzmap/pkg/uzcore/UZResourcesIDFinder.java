// Stand-in for the APICloud engine's resource lookup: resolves a name among the app's own resources.
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {

    private static Context context;

    /** The engine sets the app context before any module runs. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    public static int getResDrawableID(String name) {
        return find(name, "drawable");
    }

    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    private static int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
