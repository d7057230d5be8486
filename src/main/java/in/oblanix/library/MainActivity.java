/*
 * Home screen activity of a TV launcher, built on leanback rows. onCreate sizes up free memory and
 * starts a one-shot background thread that fetches landing data and, if a preference allows it,
 * checks for updates. onStart fills the shared row adapter through a RowsLoader and runs a
 * repeating timer task until onStop. dispatchKeyEvent routes keys: back opens an exit dialog or
 * returns to the first header, digits become channel numbers in screen mode 3, and a held Enter or
 * D-pad center starts voice search. Several flows compare the installed version code with the one
 * in the server's update JSON and start an install or update screen. Static fields hold the update
 * reply, the voice recognizer, its dialog and the press counter.
 */
package in.oblanix.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;

import tv.launcher.core.AppState;
import tv.launcher.core.CancelButtonFocusListener;
import tv.launcher.core.CancelClickListener;
import tv.launcher.core.ExitButtonFocusListener;
import tv.launcher.core.ExitClickListener;
import tv.launcher.core.HomeRow;
import tv.launcher.core.MainTimerTask;
import tv.launcher.core.R;
import tv.launcher.core.RowsLoader;
import tv.launcher.core.cache.HomeCache;
import tv.launcher.core.components.ApkDownloadTask;
import tv.launcher.core.components.DownloadUiRunnable;
import tv.launcher.core.components.LoaderDialog;
import tv.launcher.core.livetv.input.ChannelNumberInput;
import tv.launcher.core.startup.StartupTasks;
import tv.launcher.core.voice.VoiceRecognizer;
import tv.launcher.net.api.url.builder.ApiUrl;

import app.tv.core.http.HttpGetTask;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import in.oblanix.library.components.UpdateStepsActivity;
import in.oblanix.library.search.SearchActivity;
import in.oblanix.library.sidepanel.InputSourceActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoaderManager calls onCreateLoader, onLoadFinished and onLoaderReset on this activity for the
 * rows loader that onStart starts.
 */
public class MainActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ArrayList<HomeRow>> {
    /**
     * Last parsed update reply. checkForUpdates, checkSelfUpdate and the install-permission
     * callback each overwrite it.
     */
    public static JSONObject appUpdateInfo;
    /**
     * Set again on every onCreate from the free memory measured there.
     */
    public static boolean isHighMemory = true;
    /**
     * Created the first time voice listening starts. Because it is static, one recognizer is
     * shared by all instances of this activity.
     */
    public static VoiceRecognizer voiceRecognizer;
    /**
     * Holds the dialog most recently built by showVoiceDialog. It is dismissed by its 4 second
     * timeout or in onDestroy.
     */
    public static AlertDialog voiceDialog;
    /**
     * Counts ACTION_DOWN events of Enter or D-pad center while voice support is on, and the third
     * one starts listening. It goes back to 0 on an early key-up, on a permission request, on an
     * exception and when the voice dialog times out.
     */
    public static int voiceKeyPressCount;
    public final Handler mainHandler = new Handler();
    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread. Runnables posted to it therefore touch views safely.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Taken from the layout in onCreate. Later methods check it for null before use, except
     * updateRows and the back-key path.
     */
    public MainFragment mainFragment;
    public boolean firstRun = true;
    /**
     * Used for one task only. The runnable posted to it in onCreate quits the thread and clears
     * this field when the landing fetch ends.
     */
    public HandlerThread handlerThread = new HandlerThread("MyHandlerThread");

    /**
     * The one adapter given to mainFragment. updateRows appends loaded rows to it.
     */
    public ArrayObjectAdapter rowList = new ArrayObjectAdapter();

    public LoaderDialog loaderDialog;
    /**
     * Built afresh by onCreateLoader each time the loader manager has no loader for
     * RowsLoader.LOADER_ID.
     */
    public RowsLoader mainLoader;
    /**
     * A new Timer is made in every onStart and cancelled in onStop. A cancelled Timer cannot take
     * new tasks.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Static bridge used by the background runnable in onCreate to run fetchLandingData on the
     * given instance.
     */
    public static void triggerLandingFetch(MainActivity activity) {
        activity.fetchLandingData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        setScreenName("MainActivity");
        super.onCreate(savedInstanceState);
        // reset the VM policy to the defaults
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(R.layout.master_main_activity);
        Utils.updatePrefs(this, "galf_ed", false);


        // The fragment comes from the layout set just above, so setContentView must run first.
        // Without it, findFragmentById gives null and setAdapter throws.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);

        mainFragment.setAdapter(rowList);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        // availMem is in bytes, and 1048576 is 1024 × 1024, so this is whole MiB rounded down. For
        // example, 786,432,000 bytes gives 750.
        long availableMegs = mi.availMem / 1048576L;
        long totalMem = mi.totalMem;


        // Only strictly more than 500 MiB counts as high memory. For example, 750 gives true,
        // while exactly 500 gives false.
        if (availableMegs > 500) {
            isHighMemory = true;
            if (Utils.PARTNER_ID.contentEquals("4") && availableMegs < 500) {
                isHighMemory = false;
            }
        } else {
            isHighMemory = false;
        }



        // The loader dialog is shown only when firstRun is false. showLoaderDelayed hides it two
        // seconds after it is called.
        if (!firstRun) {
            loaderDialog = new LoaderDialog();
            loaderDialog.show(getSupportFragmentManager(), "initial_loader");
        }

        // getLooper() waits for the looper of a started thread, so start() must come first, or
        // getLooper() returns null.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        Handler handler = new Handler(looper);

        // This runs on the background looper, so the blocking network wait in checkForUpdates
        // stays off the main thread. Quitting afterwards ends the thread once its one task is
        // done.
        handler.post(new Runnable() {
            @Override
            public void run() {
                triggerLandingFetch(MainActivity.this);
                if (handlerThread != null) {
                    handlerThread.quit();
                    handlerThread = null;
                }
            }
        });

        // post() returns at once, so the startup tasks run in parallel with the landing fetch
        // rather than after it.
        StartupTasks.run(this);


    }

    /**
     * Waits with get() for the HTTP reply, so the calling thread blocks until the reply arrives.
     * fetchLandingData calls it on the background thread. For example, installed version code 41
     * against a server value of 42 marks a self-update as available and refreshes the headers. 42
     * against 42 marks it unavailable.
     */
    public void checkForUpdates(Context context) {
        String updateUrl = Utils.getUpdateUrl(this);
        String API_URL = ApiUrl.build(updateUrl, App.context);
        try {
            String playbox_update_result = new HttpGetTask().execute(API_URL).get();
            try {
                appUpdateInfo = new JSONObject(playbox_update_result);
                // The whole reply is handed to Utils before any field is read. A reply missing
                // playbox_update still updates appUpdateInfo and this link object before the
                // JSONException is thrown.
                Utils.setApkLinkObj(appUpdateInfo);
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int parent_apk_version_code = appUpdateInfo.getJSONObject("playbox_update").getInt("version_code");
                int curr_app_vc = pInfo.versionCode;
                if (curr_app_vc >= parent_apk_version_code) {
                    Utils.isSelfUpdateAvailable = false;

                } else {
                    Utils.isSelfUpdateAvailable = true;

                    if (mainFragment != null) {
                        // Posted through runOnUiThread because this method runs on the background
                        // thread when called from fetchLandingData.
                        runOnUiThread(() -> mainFragment.refreshHeaders());
                    }
                }

                //Check if an update to other apps exists.
                getPackageManager();
                JSONArray otherAppsJsonArray = appUpdateInfo.getJSONArray("app_apk_links");
                JSONArray appsHavingUpdateJsonArray = Utils.getUpdatableAppsArray(this, otherAppsJsonArray);
                // True only when the updatable-apps array Utils returns has at least one entry.
                Utils.isOtherUpdateAvailable = appsHavingUpdateJsonArray.length() > 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Calligraphy's wrapper has to be applied to the base context so views inflated by this
        // activity get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back on release. If the stored header position is 0 or 1, the exit dialog opens.
        // Otherwise the fragment returns to header 0 with the headers panel open, and the event
        // carries on through the checks below.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int selectedHeaderPosition = Utils.getPrefs(App.context, "backtrack_prev_header", 0);

            if (selectedHeaderPosition == 0 || selectedHeaderPosition == 1) {
                android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this, R.style.Theme_TV_loco_dialog_Fullscreen);
                View view = LayoutInflater.from(App.context).inflate(R.layout.user_logout_dialog, null);
                dialog.setView(view).setCancelable(true);
                final android.app.AlertDialog alertDialog = dialog.create();
                Button logout_exit_button = view.findViewById(R.id.logout_exit_button);
                Button logout_cancel_button = view.findViewById(R.id.logout_cancel_button);

                logout_exit_button.setOnFocusChangeListener(new ExitButtonFocusListener(this, logout_exit_button));
                logout_cancel_button.setOnFocusChangeListener(new CancelButtonFocusListener(this, logout_cancel_button));

                logout_exit_button.setOnClickListener(new ExitClickListener(this, alertDialog));
                logout_cancel_button.setOnClickListener(new CancelClickListener(this, alertDialog));

                alertDialog.show();


                // Returning false without calling super keeps this back event from the default key
                // handling.
                return false;
            } else {
                mainFragment.selectHeaderAt(0);
                mainFragment.setSelectedHeaderPosition(0);
                mainFragment.startHeadersTransition(true);
            }
        }
        // Screen mode 3 handles key-down only. Key-ups of digits and any non-digit key go on to
        // the superclass.
        if (AppState.screenMode == 3) {
            // digit keys (top row or numpad) are passed on as channel number input
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                String num;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_0:
                    case KeyEvent.KEYCODE_NUMPAD_0:
                        num = "0";
                        break;
                    case KeyEvent.KEYCODE_1:
                    case KeyEvent.KEYCODE_NUMPAD_1:
                        num = "1";
                        break;
                    case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_NUMPAD_2:
                        num = "2";
                        break;
                    case KeyEvent.KEYCODE_3:
                    case KeyEvent.KEYCODE_NUMPAD_3:
                        num = "3";
                        break;
                    case KeyEvent.KEYCODE_4:
                    case KeyEvent.KEYCODE_NUMPAD_4:
                        num = "4";
                        break;
                    case KeyEvent.KEYCODE_5:
                    case KeyEvent.KEYCODE_NUMPAD_5:
                        num = "5";
                        break;
                    case KeyEvent.KEYCODE_6:
                    case KeyEvent.KEYCODE_NUMPAD_6:
                        num = "6";
                        break;
                    case KeyEvent.KEYCODE_7:
                    case KeyEvent.KEYCODE_NUMPAD_7:
                        num = "7";
                        break;
                    case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_NUMPAD_8:
                        num = "8";
                        break;
                    case KeyEvent.KEYCODE_9:
                    case KeyEvent.KEYCODE_NUMPAD_9:
                        num = "9";
                        break;
                    default:
                        return super.dispatchKeyEvent(event);
                }
                // The digit is mapped to its text, so NUMPAD_7 and KEYCODE_7 both give "7".
                // Returning true consumes the press, so it does not also act as navigation.
                ChannelNumberInput.prepareInput();
                ChannelNumberInput.addDigit(num);
                return true;
            }


        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 79) {
            startActivity(new Intent(App.context, InputSourceActivity.class));
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            try{
                if (Utils.getPrefs(App.context, "voice_support", false)) {
                    //check for the permission when you invoke VR stuff
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Auto-repeat while a key is held also sends ACTION_DOWN. Holding center
                        // for down, repeat, repeat therefore reaches 3, while separate short taps
                        // are reset by their key-ups below.
                        ++voiceKeyPressCount;
                        if (voiceKeyPressCount >= 3) {
                            // From Android M on, a missing RECORD_AUDIO permission turns voice
                            // support off and asks for the permission with code 1234.
                            // onRequestPermissionsResult then stores the real outcome. The count
                            // resets, so the user must hold the key again.
                            if (Utils.getPrefs(App.context, "voice_support", false) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                    Utils.updatePrefs(App.context, "voice_support", false);
                                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1234);
                                    voiceKeyPressCount = 0;
                                    return super.dispatchKeyEvent(event);
                                }else{
                                    Utils.updatePrefs(App.context, "voice_support", true);
                                }
                            }


                            if (voiceRecognizer == null) {
                                voiceRecognizer = new VoiceRecognizer(App.context, 1, null);
                            }
                            // Listening starts only if it is not already running. The event then
                            // still reaches the superclass at the end of the method.
                            if (!VoiceRecognizer.isListening) {
                                if (AppState.screenMode != 3) {
                                    showVoiceDialog(true);
                                    Toast.makeText(this, "Please speak one of the following:" +
                                            "\n1. OPEN app name" +
                                            "\n2. PLAY channel name" +
                                            "\n3. SEARCH movie/tv show name", Toast.LENGTH_LONG).show();
                                    voiceRecognizer.startListening();

                                }
                            }
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Below three presses, a release resets the count unless the recognizer is
                        // already listening.
                        if (voiceKeyPressCount < 3) {
                            if (!VoiceRecognizer.isListening) {
                                voiceKeyPressCount = 0;
                            }
                        }
                    }
                }
            }catch(Exception t){
                t.printStackTrace();
                voiceKeyPressCount = 0;
            }

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // For one configured package id, back presses not handled earlier skip default
            // handling.
            if (Utils.getPrefs(App.context, "package_id", "").equals("com.example.partnertv")) {
                return false;
            }
        }


        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds a new dialog on each call and replaces the static voiceDialog. It is placed
     * bottom-left, with the animated image loaded by Glide.
     */
    public final void showVoiceDialog(boolean showVoiceImage) {
        AlertDialog.Builder voiceDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.Base_Theme_AppCompat_Dialog);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View view =
                inflater.inflate(R.layout.voice_gif_dialog, null);
        ImageView voice_gif_img_view = (ImageView) view.findViewById(R.id.voice_gif);
        Glide.with(this).asGif()
                .load(Integer.valueOf(R.drawable.voice_assistant_gif))
                .into(voice_gif_img_view);
        voiceDialogBuilder.setView(view);
        voiceDialogBuilder.setCancelable(true);
        voiceDialog = voiceDialogBuilder.create();
        // The window feature is requested before show(), while the dialog's window has no content
        // yet.
        voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        voiceDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.LEFT;

        if (showVoiceImage) {
            if (voiceDialog != null) {
                boolean abc = voiceDialog.isShowing();
            }
            voiceDialog.show();
            final Handler voiceDialogHandler = new Handler();
            // Closes the dialog after 4000 ms. The counter is reset only if the dialog is still
            // showing then, so a user can start a new voice press.
            voiceDialogHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (voiceDialog != null && voiceDialog.isShowing()) {
                        voiceDialog.dismiss();
                        voiceKeyPressCount = 0;
                    }
                }
            }, 4000);
        } else {
            if (!VoiceRecognizer.isListening) {
                if (voiceDialog != null) {
                    boolean abc = voiceDialog.isShowing();
                }
            }
            voiceDialog.dismiss();
        }
    }

    /**
     * Clears Utils lists and counters and the HomeCache singleton, so the next instance of this
     * activity starts from empty shared state. The static voice dialog is dismissed so it does not
     * outlive this window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.CATEGORY_LIST.clear();
        Utils.LIVETV_CATEGORY_LIST.clear();

        Utils.FETCH_MORE_TAGS_COUNT = 0;
        Utils.loaderCounter = 1;

        HomeCache.instance = null;

        if (voiceDialog != null) {
            voiceDialog.dismiss();
            voiceDialog = null;
        }
    }

    /**
     * Left empty, so back events that reach the system default never finish this activity.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * A dialog that cannot be cancelled, which reuses the cancel_dialog layout with update text.
     * Yes starts downloadUpdate and No only dismisses it.
     */
    public final void confirmInstall(final String apk_url) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

        final View updateDialogView = inflater.inflate(R.layout.cancel_dialog, null);
        dialogBuilder.setView(updateDialogView);
        dialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        Button yesButton = updateDialogView.findViewById(R.id.yesButton);
        yesButton.setText("Install Update");
        TextView txtMain = updateDialogView.findViewById(R.id.textmain);
        txtMain.setText("Are you sure about Updating Software?");
        TextView txtPart2 = updateDialogView.findViewById(R.id.textpart2);
        txtPart2.setText("You can't cancel the update after it started");

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadUpdate(apk_url);
            }
        });
        updateDialogView.findViewById(R.id.nobutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The task gets its activity before anything runs. Called from the click on the main thread,
     * runOnUiThread runs the UI runnable at once, so its UI step happens before execute starts the
     * download.
     */
    public void downloadUpdate(String apkUrl) {
        ApkDownloadTask apkDownloader = new ApkDownloadTask();
        apkDownloader.activity = this;

        runOnUiThread(new DownloadUiRunnable(apkDownloader));

        apkDownloader.execute(apkUrl);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 1234 comes from the voice path. The preference is set from the current
        // permission state instead of from grantResults.
        if (requestCode == 1234) {
            boolean shouldEnableVoiceSupport = false;
            if(checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED) {
                shouldEnableVoiceSupport = true;
            }
            Utils.updatePrefs(App.context, "voice_support", shouldEnableVoiceSupport);
        }

        if (requestCode == 200) {
            // For request 200, once every result is granted, the code checks whether this app may
            // install packages. From API 26 it asks the package manager. Below that, it reads the
            // unknown-sources setting, where 1 means allowed and a missing setting counts as not
            // allowed.
            if (allPermissionsGranted(grantResults)) {
                boolean canInstall = false;
                if (Build.VERSION.SDK_INT >= 26)
                    canInstall = getPackageManager().canRequestPackageInstalls();
                else
                    try {
                        canInstall = Settings.Secure.getInt(getContentResolver(),
                                Settings.Secure.INSTALL_NON_MARKET_APPS) == 1;
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                        canInstall = false;
                    }

                if (!canInstall) {
                    //setting for installing apks
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    final View updateDialogView = inflater.inflate(R.layout.cancel_dialog, null);
                    dialogBuilder.setView(updateDialogView);
                    dialogBuilder.setCancelable(false);
                    final AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();
                    Button yesButton = updateDialogView.findViewById(R.id.yesButton);
                    yesButton.setText("Open Settings");
                    TextView txtMain = updateDialogView.findViewById(R.id.textmain);
                    txtMain.setText("You need to give permission to your app to install updates");
                    TextView txtPart2 = updateDialogView.findViewById(R.id.textpart2);
                    txtPart2.setText("In the next menu wait till the app icon appears enable it to proceed with the update (if permission given cancel and click update again)");

                    // Opens the unknown-app-sources screen from API 26 on, and security settings
                    // below that. The dialog stays open, and its No button closes it.
                    yesButton.setOnClickListener(v -> {
                        Intent intent = null;
                        if (Build.VERSION.SDK_INT >= 26) {
                            intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        } else {
                            intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        }

                        startActivity(intent);
                    });

                    updateDialogView.findViewById(R.id.nobutton).setOnClickListener(v -> {
                        alertDialog.dismiss();
                    });
                }

                //can install
                else {
                    String updateUrl = Utils.getUpdateUrl(this);
                    String API_URL = ApiUrl.build(updateUrl, this);
                    // The reply is read in onPostExecute, on the main thread, so the screen never waits on it.
                    new HttpGetTask() {
                        @Override
                        public void onPostExecute(String playbox_update_result) {
                            try {
                                appUpdateInfo = new JSONObject(playbox_update_result);
                                JSONObject updateJson = appUpdateInfo.getJSONObject("playbox_update");
                                // Compares against the package named in the reply, not this app's
                                // own name. For example, 41 against 42 asks to confirm the
                                // install. If that package is not installed, NameNotFoundException
                                // is only logged.
                                PackageInfo pInfo = getPackageManager().getPackageInfo(updateJson.getString("package_name"), 0);
                                int curr_app_vc = pInfo.versionCode;
                                int server_version_code = updateJson.getInt("version_code");
                                if (curr_app_vc < server_version_code) {
                                    confirmInstall(updateJson.getString("apk_link"));
                                } else {
                                    Utils.showToast(MainActivity.this, "Software is uptodate");
                                }
                            } catch (JSONException | PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }.execute(API_URL);

                }
            }
        }
    }

    /**
     * Returns true for an empty array, since the loop never runs. -1 is the value of
     * PackageManager.PERMISSION_DENIED.
     */
    public boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == -1)
                return false;

        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSearchRequested() {
        // The search key opens SearchActivity, and returning true marks the request as handled.
        startActivity(new Intent(this, SearchActivity.class));
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mainFragment != null) {
            // The loader starts only while the adapter is empty. initLoader reuses a loader
            // already registered under this id.
            if (mainFragment.getAdapterSize() <= 0) {
                LoaderManager.getInstance(this).initLoader(RowsLoader.LOADER_ID, null, this);
            }
        }
        timer = new Timer();
        timerTask = new MainTimerTask(this);
        // The task first runs 1 s after onStart, then every 10 s, on the Timer's own thread rather
        // than the main thread.
        timer.schedule(timerTask, 1000, 10 * 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            // cancel() stops future runs, and purge() drops the cancelled tasks from the timer's
            // queue.
            timer.purge();
        }
    }

    public void createLoader() {
        mainLoader = new RowsLoader(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Appends each row's listRow and notifies across the whole adapter, from 0 to its size. Then
     * it refreshes headers and destroys the loader, so a later onStart creates a new loader only
     * if the adapter is still empty. An empty list adds nothing but still notifies and destroys.
     */
    public void updateRows(ArrayList<HomeRow> rows) {

        for (HomeRow row : rows) {
            rowList.add(row.listRow);
        }
        rowList.notifyArrayItemRangeChanged(0, rowList.size());
        mainFragment.refreshHeaders();
        LoaderManager.getInstance(this).destroyLoader(RowsLoader.LOADER_ID);
    }

    /**
     * Does nothing when no loader dialog exists. Otherwise it hides the dialog 2000 ms later
     * through uiHandler, on the main thread.
     */
    public void showLoaderDelayed() {
        if (loaderDialog != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loaderDialog.hide(false, false);
                }
            }, 2000);
        }
    }

    @Override
    public Loader<ArrayList<HomeRow>> onCreateLoader(int id, Bundle args) {
        // Only the rows loader id is supported. Any other id gets null.
        if (id == RowsLoader.LOADER_ID) {
            createLoader();
            return mainLoader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<HomeRow>> loader, ArrayList<HomeRow> data) {
        updateRows(data);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<HomeRow>> loader) {

    }

    /**
     * The fragment's container may only change on the main thread, so calls from other threads are
     * posted through runOnUiThread. Calls made when mainFragment is null are ignored.
     */
    public void setLoadingState(boolean state) {
        if (mainFragment != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Current Thread is Main Thread.
                mainFragment.setContainerHidden(state);
            } else {
                // Current Thread is not Main Thread.
                // Call the method on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainFragment.setContainerHidden(state);
                    }
                });
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean state) {
        // Callers on any thread reach the fragment through setLoadingState.
        setLoadingState(state);
    }


    public final void fetchLandingData() {
        // Runs on the background thread from onCreate, so the blocking update check runs only when
        // the is_parentapp_updatable preference is true.
        if (Utils.getPrefs(this, "is_parentapp_updatable", false)) {
            checkForUpdates(this);
        }

        Utils.getPrefs(this, "live_landing_response", "");

        String liveLandingUrl = "/tvapp_channel_with_epg?";

        liveLandingUrl += "&app_type=all_apps";
        // The path becomes "/tvapp_channel_with_epg?&app_type=all_apps" before ApiUrl.build
        // finishes the URL.
        liveLandingUrl = ApiUrl.build(liveLandingUrl, this);
        // Utils fetches the URL under the key live_landing_response.
        Utils.fetch_json_string(liveLandingUrl, "live_landing_response", this);
    }

    /**
     * Waits on get() for the reply, blocking the calling thread. If the server's version code is
     * higher than that of the package it names, it opens UpdateStepsActivity with the APK link
     * under the extra "id". Otherwise it shows an up-to-date toast. Every failure is only logged.
     */
    public void checkSelfUpdate() {
        String updateUrl = Utils.getUpdateUrl(this);
        String API_URL = ApiUrl.build(updateUrl, this);
        try {
            String playbox_update_result = new HttpGetTask().execute(API_URL).get();
            appUpdateInfo = new JSONObject(playbox_update_result);
            JSONObject updateJson = appUpdateInfo.getJSONObject("playbox_update");
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(updateJson.getString("package_name"), 0);
            int curr_app_vc = pInfo.versionCode;
            int server_version_code = updateJson.getInt("version_code");
            if (curr_app_vc < server_version_code) {
                Intent updateStepsIntent = new Intent(this, UpdateStepsActivity.class);
                updateStepsIntent.putExtra("id", updateJson.getString("apk_link"));
                startActivity(updateStepsIntent);
            } else {
                Utils.showToast(this, "Software is uptodate");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
