package com.teltario.toolspublic;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the device's OAID service for the advertising id and hands it to the updater.
 */
public class CYJHMiitHelper implements IIdentifierListener {
	public interface AppIdsUpdater {
		void OnIdsAvalid(int code, String oaid);
	}

	private final AppIdsUpdater updater;

	public CYJHMiitHelper(AppIdsUpdater updater) {
		this.updater = updater;
	}

	/**
	 * The updater hears nothing when the device has no OAID service; callers time out on that.
	 */
	public void getDeviceIds(Context context) {
		MdidSdkHelper.InitSdk(context, true, this);
	}

	@Override
	public void OnSupport(boolean isSupport, IdSupplier supplier) {
		if (!isSupport || supplier == null) {
			return;
		}
		updater.OnIdsAvalid(0, supplier.getOAID());
	}
}
