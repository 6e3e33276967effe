/*
 * Application lifecycle entry point: start, attach a progress listener, set the version code.
 */
package br.com.sollavex.android.porting.posweb;

public interface ApplicationController {

    void onStart();

    void attachListener(ProgressReporter aListener);

    void setAppVersionCode(int versionCode);
}
