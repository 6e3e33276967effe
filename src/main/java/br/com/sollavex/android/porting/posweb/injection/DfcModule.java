/*
 * Builds the DFC objects: a resolver over a Context, a native DebugController, and one coordinator
 * that joins the two. The coordinator is created on first request and then kept for the module's
 * lifetime.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;

import br.com.sollavex.android.porting.posweb.DebugController;
import br.com.sollavex.android.porting.posweb.PosWebMarker;
import br.com.sollavex.android.porting.posweb.components.c2java.dfc.DFCCoordinator;
import br.com.sollavex.android.porting.posweb.components.c2java.dfc.DFCNative;
import br.com.sollavex.android.porting.posweb.components.c2java.dfc.DfcResolver;

public class DfcModule {

    private DFCCoordinator dfcCoordinator;

    DfcResolver createDfcContext(Context context) {
        return new DfcResolver(context);
    }

    public DebugController createDfc() {
        return new DFCNative();
    }

    PosWebMarker createDfcCoordinator(DfcResolver context, DebugController dFC) {
        // Calls after the first return the cached coordinator and ignore their arguments.
        if(dfcCoordinator == null) {
            dfcCoordinator = new DFCCoordinator(context, dFC);
        }
        return dfcCoordinator;
    }
}
