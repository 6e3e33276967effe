/*
 * Bridge callback that receives an authorization response byte and a permission-granted notice.
 */
package br.com.sollavex.android.porting.posweb;

public interface AuthCallback extends JavaObjectBridge {
	public void sendAuthResponse(byte bool);
	public void grantedPermission();
}
