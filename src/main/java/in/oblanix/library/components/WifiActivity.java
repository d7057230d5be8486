/*
 * Shows a Wi-Fi connection screen that lets the user open the system network settings and then
 * leave with a result code telling the caller how they left. Connect opens settings. Next finishes
 * with code 3 once the inherited network check passes, and otherwise reopens settings. Skip is
 * shown only for logged-in users and finishes with 2 or 1 depending on connectivity. The
 * overridden updateWifiState relabels the connect button and, when connected, moves focus and
 * highlight to Next.
 */
package in.oblanix.library.components;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;


import in.oblanix.library.BaseActivity;
import in.oblanix.library.PartnerSingleton;
import in.oblanix.library.R;
import in.oblanix.library.Utils;

public class WifiActivity extends BaseActivity {

   public Button connectButton;
   public Button nextButton;

   public Button skipButton;
   public TextView infoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setScreenName("WifiActivity");
        // Read before super.onCreate and defaulting to false, so the skip button stays hidden
        // unless the credential preference holds true.
        boolean userLoggedIn = Utils.getCredPrefs(getApplicationContext(),"user_logged_in",false);
        super.onCreate(savedInstanceState);
        PartnerSingleton.getInstance(this).getPartner();

        setContentView(R.layout.activity_wifi);

        connectButton = (Button) findViewById(R.id.connect_wifi_button);
        nextButton = (Button) findViewById(R.id.wifi_next);
        skipButton = (Button) findViewById(R.id.skip_wifi);
        infoText = (TextView) findViewById(R.id.no_internet_info);
        ConstraintLayout contentFrame = (ConstraintLayout) findViewById(R.id.ContentFrame);

        // GONE rather than INVISIBLE, so the layout reclaims the button's space.
        if(!userLoggedIn){
            skipButton.setVisibility(View.GONE);
        }

        ImageView logo = (ImageView) findViewById(R.id.playboxlogo_top);
        // Loads the logo image with the partner logo supplied as the fallback drawable
        Glide.with(this).asDrawable().load(Integer.valueOf(R.drawable.loco_logo)).placeholder(Utils.setPartnerLogo(this,Utils.PARTNER_DEFAULT_DRAWABLE)).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(logo);

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWifiSettings();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a connection made in settings after the screen opened
                // still lets Next through.
                if(isNetworkConnected()){
                    // The launching intent is handed back unchanged as result data; only the code
                    // (3 here) carries the outcome.
                    Intent intent = getIntent();
                    setResult(3, intent);
                    finish();
                }
                else{
                    openWifiSettings();
                    Utils.showToast(WifiActivity.this,"Please connect Wifi to proceed");
                }
            }
        });
        nextButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On a focus-driven screen the highlighted background marks the focused button,
                // and losing focus reverts it to grey; the connect button below follows the same
                // rule.
                nextButton.setBackground(hasFocus ? getResources().getDrawable(R.drawable.loco_refresh_code_button_bg):getResources().getDrawable(R.drawable.loco_card_item_bg_grey));
            }
        });
        connectButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                connectButton.setBackground(hasFocus ? getResources().getDrawable(R.drawable.loco_refresh_code_button_bg):getResources().getDrawable(R.drawable.loco_card_item_bg_grey));
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Skipping while online returns 2 and offline returns 1, so the caller can tell
                // both apart from Next's 3.
                if(isNetworkConnected()){
                    setResult(2, intent);
                }else{
                    setResult(1, intent);
                }
                finish();
            }
        });
    }

    @Override
    public void updateWifiState(boolean connected){
        // Only the connected branch touches backgrounds, focus and the info text; the disconnected
        // branch changes the button label alone, leaving any earlier info text in place.
        if(connected){
            connectButton.setText("Wifi Connected");
            infoText.setText("Looks like you are connected to the internet");
            connectButton.setBackground(getResources().getDrawable(R.drawable.loco_card_item_bg_grey));
            nextButton.requestFocus();
            nextButton.setBackground(getResources().getDrawable(R.drawable.loco_refresh_code_button_bg));
            // Repeats the background and focus changes just made, this time posted through
            // runOnUiThread.
            updateConnectedUi();
        }
        else{
            connectButton.setText("Connect Wifi");
        }
    }

    /**
     * Tries the TV settings network screen by explicit component first. If launching it throws,
     * for example when that component isn't installed, it falls back to the generic Wi-Fi settings
     * action. That fallback launch sits outside the try.
     */
    public void openWifiSettings(){
        try {
            ComponentName componentName = new ComponentName("com.android.tv.settings", "com.android.tv.settings.connectivity.NetworkActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            startActivity(intent);
        }
        catch (Exception e){
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    public void updateConnectedUi(){
        // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so this
        // method can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectButton.setBackground(getResources().getDrawable(R.drawable.loco_card_item_bg_grey));
                nextButton.requestFocus();
                nextButton.setBackground(getResources().getDrawable(R.drawable.loco_refresh_code_button_bg));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
