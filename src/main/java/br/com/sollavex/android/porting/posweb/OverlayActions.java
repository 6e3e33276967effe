/*
 * Declares requests for draw-overlay permission and a debug floating-button notification.
 */
package br.com.sollavex.android.porting.posweb;

public interface OverlayActions {

    void requestDrawOverlaysPermission();

    void showDebugFLoatingBtnNotification();

}
