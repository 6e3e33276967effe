/*
 * Callbacks over the course of a shutdown: the request with an XML root and optional reason, then
 * confirmation, notification, or failure with a reason.
 */
package br.com.sollavex.android.porting.posweb;

public interface ShutDownRequestListener {
	void onShutDownRequest(final String xmlRoot);
	void onShutDownConfirmed();
	void onShutDownRequestWithReason(final String xmlRoot, final String reason);
	void onShutDownNotified(final String reason);
	void onShutDownFailed(final String reason);
}
