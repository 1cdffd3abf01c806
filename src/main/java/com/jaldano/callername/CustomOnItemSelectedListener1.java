/*
 * Copies the picked position of a list widget into the static Const.value1, which is held in
 * memory only.
 */
package com.jaldano.callername;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public class CustomOnItemSelectedListener1 implements AdapterView.OnItemSelectedListener {
	private int checkedId;
	SharedPreferences sharedPreferences;


	/**
	 * Positions 0 to 20 are stored unchanged, so position 7 sets value1 to 7. A position above 20
	 * leaves the previous value in place.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		if(pos ==0) {
			Const.value1=0;
		} else if(pos ==1) {
			Const.value1=1;
		} else if(pos ==2) {
			Const.value1=2;
		} else if(pos ==3) {
			Const.value1=3;
		} else if(pos ==4) {
			Const.value1=4;
		}else if(pos ==5) {
			Const.value1=5;
		}else if(pos ==6) {
			Const.value1=6;
		}else if(pos ==7) {
			Const.value1=7;
		}else if(pos ==8) {
			Const.value1=8;
		}else if(pos ==9) {
			Const.value1=9;
		}else if(pos ==10) {
			Const.value1=10;
		}else if(pos ==11) {
			Const.value1=11;
		}else if(pos ==12) {
			Const.value1=12;
		}else if(pos ==13) {
			Const.value1=13;
		}else if(pos ==14) {
			Const.value1=14;
		}else if(pos ==15) {
			Const.value1=15;
		}else if(pos ==16) {
			Const.value1=16;
		}else if(pos ==17) {
			Const.value1=17;
		}else if(pos ==18) {
			Const.value1=18;
		}else if(pos ==18) {
			Const.value1=18;
		}else if(pos ==19) {
			Const.value1=19;
		}else if(pos ==20) {
			Const.value1=20;
		}

	}

	/**
	 * With nothing selected, value1 keeps its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}



}
