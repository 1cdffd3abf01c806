/*
 * Shows the settings screen from R.xml.wallpaper_setting, with a banner ad and an interstitial
 * that appears once loaded. Opening the screen also starts RegisterListenerService, so the call
 * listener is registered whenever the settings are opened.
 */
package com.jaldano.callername;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("deprecation")
public class UserSettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceClickListener {

    boolean buttonPressed;
    private static final int RESULT_SETTINGS = 0;

    public static final String KEY_ROOM1_SWITCH = "switch_room_1";

    private CharSequence key_enable;

    private Preference.OnPreferenceChangeListener listener;
    int sdkVersion = Build.VERSION.SDK_INT;
    private SharedPreferences sharedPreferences;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    private boolean mUpdatesRequested = false;
    String PREF_silent_ENABLED = "silent";
    String PREF_vibration_ENABLED = "vibration";
    private boolean _vibration;
    private Object toggle;
    private SwitchPreference mSwitchPreference1;
    private SwitchPreference enablev14;

    @SuppressWarnings({"deprecation", "unused"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The interstitial starts loading at once, and its listener shows it as soon as loading
        // finishes, so it can appear over the settings when they open.
        interstitial = new InterstitialAd(this);

        adRequest = new AdRequest.Builder().build();
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

        // setContentView replaces the default layout. findViewById below needs R.id.adView in that
        // layout; otherwise adview is null and loadAd throws.
        addPreferencesFromResource(R.xml.wallpaper_setting);
        setContentView(R.layout.preference_main);

        // Each time the screen opens, startService is called. A service that is already running
        // just gets another onStart, which registers the same listener again.
        startService(new Intent(this, RegisterListenerService.class));

        //Add banner
        AdView adview=findViewById(R.id.adView);
        adview.loadAd(adRequest);

        ListView lv = getListView();

        ColorDrawable sage = new ColorDrawable(0xBDBDBDBD);
        lv.setDivider(sage);
        // Both lengths are in pixels: a 10-pixel fading edge and a divider 1 pixel high.
        lv.setFadingEdgeLength(10);
       lv.setDividerHeight(1);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        preferences.getBoolean("unknowncall", true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows the ad only after it has finished loading; onCreate's AdListener calls this.
     */
    private void displayInterstitial() {

        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Returning false lets the preference's default click handling run.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    private ListPreference findPreference(int maxKeyLength) {
        return null;
    }
}
