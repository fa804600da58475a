// Stand-in for APICloud's wx module (part of the engine's module set, not served): holds the
// script's listener for mini-program launches, which the script's side sets.
package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzWx {

    public static UZModuleContext miniToApp;
}
