/*
 * Listener that receives an AppPromoteData describing an available upgrade.
 */
package com.velsario.apppromote.network;

import com.velsario.apppromote.ds.AppPromoteData;

public interface AppNetworkCallBack {
	
	public void upgradeAvailble (AppPromoteData appdata);

}
