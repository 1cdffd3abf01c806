/*
 * Keeps the delay picked in a list widget in the static Const.delaySeconds, in memory only. The
 * position-to-seconds mapping is in onItemSelected.
 */
package com.jaldano.callername;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
	SharedPreferences sharedPreferences;

	/**
	 * Positions 0-4 map to 0, 5, 10, 20 and 25 seconds. Any other position leaves
	 * Const.delaySeconds unchanged.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		if(pos ==0) {
			Const.delaySeconds=0;
		} else if(pos ==1) {
			Const.delaySeconds=5;
		} else if(pos ==2) {
			Const.delaySeconds=10;
		} else if(pos ==3) {
			Const.delaySeconds=20;
		} else if(pos ==4) {
			Const.delaySeconds=25;
		}
	}

	/**
	 * Clearing the selection keeps the last delay.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
