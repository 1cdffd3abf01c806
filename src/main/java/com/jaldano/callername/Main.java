/*
 * An activity whose creation step calls the superclass, as Android requires, and then sets
 * R.layout.main as its content view.
 */
package com.jaldano.callername;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;

public class Main extends Activity {

	private static final int RESULT_SETTINGS=0;
   public Dialog levelDialog;
   public static Context context;
   CheckBox unknown,phonebook,forall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	
		
	}
	
}
