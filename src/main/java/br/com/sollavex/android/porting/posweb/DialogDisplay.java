/*
 * Shows a dialog describing a device, optionally with an action handler, and dismisses it.
 */
package br.com.sollavex.android.porting.posweb;

import app.pinpad.device.DeviceInfo;

import br.com.sollavex.novastecnologias.android.ui.generic.dialog.IPWDialogActions;

public interface DialogDisplay {

	public void showDialog(DeviceInfo prop);

	public void showDialog(DeviceInfo prop, IPWDialogActions act);

	public void dismissDialog();
}
