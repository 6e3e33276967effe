/*
 * Accepts listeners for permission results and fingerprint start requests, and is told when a
 * permission is granted.
 */
package br.com.sollavex.android.porting.posweb;

public interface PermissionManager {

	public interface PermissionListener{
		void onPermissionResult(String result);
	}

	public interface FingerprintAuthListener{
		void startFingerprintAuth();
	}

	void setFingerPrintAuthListener(FingerprintAuthListener fingerPrintAuthListener);

	void setPermissionListener(PermissionListener permissionListener);

	void permissionIsGranted();
}
