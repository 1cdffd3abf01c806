/*
 * Sets up a full-screen layout with two drop-down selectors, records the display size, then starts
 * RegisterListenerService and opens UserSettingActivity straight away. A static field exposes the
 * latest instance as a Context through getContext. onDestroy clears that field only while it still
 * points at the instance being destroyed. showDialog1 reopens the settings screen for a result,
 * and onActivityResult only hands that result to the superclass.
 */
package com.jaldano.callername;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements
        CompoundButton.OnCheckedChangeListener {
    private TextView tv1;
    /**
     * Holds the most recently created instance. It is set in onCreate, cleared when that instance
     * is destroyed, and returned by getContext.
     */
    public static Context context;



    public Dialog levelDialog;

    private boolean mUpdatesRequested;
    private Dialog customDialog;
    private AlertDialog dialog;

    private ToggleButton toggle, toggle1;


    String selection;
    private View items;

    String PREFS_NAME ;
    private int position;
    private RadioGroup rg;
    private RadioButton rb1,rb2;
  private RadioGroup radioSexGroup;
  private RadioButton radioSexButton;
	ImageView one, two, three;
    Animation animation;
    Button button1, button2, button3, button4, button5;
    CheckBox forall, phonebook, unknown;
    boolean isChecked;
    SharedPreferences sharedPreferences;
    private Spinner spinner1, spinner2;
    private int screenWidth;
    private int screenHeight;
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        // The title must be dropped before setContentView, because requesting a window feature
        // after content has been set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Assigned after setContentView, so a caller of getContext gets an instance whose views
        // already exist.
        MainActivity.context = this;
        spinner1 = findViewById(R.id.spinner1);
        // Each spinner gets its own listener class, so selections on the two are handled
        // separately.
        spinner1.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        spinner2 = findViewById(R.id.spinner2);
        spinner2.setOnItemSelectedListener(new CustomOnItemSelectedListener1());
        

                
                
                
                
                


        DisplayMetrics display = new DisplayMetrics();
        // getMetrics fills the passed object in place, and the pixel sizes are copied into fields
        // right after.
        getWindowManager().getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;

        
        
 // Runs on every onCreate, so a recreation such as a rotation sends the service another start
 // request.
 Intent intent=new Intent(this,RegisterListenerService.class);
        startService(intent);
        // Opened without waiting for a result, unlike showDialog1, so this activity stays
        // underneath the settings screen.
        Intent appintent = new Intent(this,UserSettingActivity.class);
        startActivity(appintent);

    }



    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Public and taking a View, the signature a layout onClick attribute needs. The request code
     * is RESULT_SETTINGS, which is 0.
     */
    public void showDialog1(View v){
        Intent i = new Intent(this,UserSettingActivity.class);
        startActivityForResult(i, RESULT_SETTINGS);
    
    

    



    }



private static final int RESULT_SETTINGS=0;

    public static Context getContext() {
        return MainActivity.context;
    }

    @Override
    protected void onDestroy() {
        // The identity check stops a newer instance, created before this one is destroyed, from
        // having its reference wiped.
        if (MainActivity.context == this)
            MainActivity.context = null;
        super.onDestroy();
    }





    @Override
    public void onCheckedChanged(final CompoundButton bSip, final boolean value) {

    }

   

    /**
     * Shaped like SharedPreferences.OnSharedPreferenceChangeListener's callback, but the class
     * does not declare that interface, so it runs only when called directly.
     */
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
            final String key) {

    }


  
	

}
