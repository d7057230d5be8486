package in.oblanix.library.components;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import in.oblanix.library.PartnerSingleton;
import in.oblanix.library.R;
import in.oblanix.library.Utils;
import in.oblanix.library.util.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStepsActivity extends FragmentActivity {

    public DownloadManager downloadManager = null;
    public long downloadId = -1L;
    public HandlerThread downloadThread = new HandlerThread("UpdateThreadHandler");
    public ProgressDialog progressDialog;
    public static Drawable logo = null;
    public static String downloadUrl;

    public static JSONObject updateObject = null;

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // hide progressbar
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String action = intent.getAction();
            File apkFile = null;
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                Bundle extras = intent.getExtras();
                DownloadManager.Query q = new DownloadManager.Query();
                //The one we want to query
                q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
                Cursor c = downloadManager.query(q);
                if (c.moveToFirst()) {
                    //Get the status of the download
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = c.getInt(columnIndex);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            apkFile = new File(Uri.parse(uriString).getPath());
                        }else{
                           String downFileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            apkFile = new File(downFileName);
                        }
                    }
                }
                //Close the cursor
                c.close();
            }
            if(apkFile != null){
                downloadId = -1L;
                Utils.updatePrefs(UpdateStepsActivity.this, "UPDATE_FOLder", "");
                installApk(apkFile);
            }

        }
    };

    @Override public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(downloadReceiver);
            if(downloadThread != null){
                downloadThread.quit();
                downloadThread = null;
            }
            cancelDownload();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);

        Intent intent = getIntent();
        downloadUrl = intent.getStringExtra("id");
        PartnerSingleton.getInstance(UpdateStepsActivity.this).getPartner();
        logo = Utils.setPartnerLogo(UpdateStepsActivity.this, Utils.getPrefs(UpdateStepsActivity.this, "default_drawable", ""));
        String updateString = intent.getStringExtra("update_object");
        if(updateString != null){

            try {
                updateObject = new JSONObject(updateString);
                Glide.with(UpdateStepsActivity.this)
                        .load( updateObject.optString("icon_url"))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(Drawable drawable) {
                            }

                            @Override public void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                                logo = o;
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        GuidedStepSupportFragment.addAsRoot(this, new ContinueStep(UpdateStepsActivity.this), android.R.id.content);

    }

    @Override public void onBackPressed() {

    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                     int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }

    public static void addAction(List<GuidedAction> actions, long id, String title, String desc) {
        GuidedAction.Builder builder = new GuidedAction.Builder();
        builder.id(id);
        builder.title(title);
        builder.description(desc);
        actions.add(builder.build());
    }

    public static class ContinueStep extends GuidedStepSupportFragment{

        public FragmentActivity activity;
        public ContinueStep(FragmentActivity mActivity) {
            super();
            activity = mActivity;
        }

        @Override public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

            String title = "Continue";
            String desc =  "Let's update";
            if(updateObject != null && Objects.equals(updateObject.optString("this_me_type", ""), "INSTALL_TYPE_FRESH")){
                desc = "Let's Install";
            }

            addAction(actions, 1, title, desc);
            addAction(actions, 2, "Cancel", "");
        }

        @Override public void onGuidedActionClicked(GuidedAction action) {

            FragmentManager fragmentManager = getParentFragmentManager();
            boolean hasStorageAccess = Utils.isStorageEnabled(activity);
            boolean hasUnknownSource = Utils.isUnknownEnabled(activity);
            if (action.getId() == 1) {
                // Add second step
                GuidedStepSupportFragment step =  new PermissionStep(activity, 1);
                if(hasStorageAccess && hasUnknownSource){
                    step = new InstallStep(activity);
                }else if(hasStorageAccess && !hasUnknownSource){
                    step = new PermissionStep(activity, 2);
                }

                GuidedStepSupportFragment.add(fragmentManager, step, android.R.id.content);
            } else {
                getActivity().finish();
            }
        }
        @Override public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {

            String title = getString(R.string.guidedstep_first_title);
            String breadcrumb = getString(R.string.guidedstep_first_breadcrumb);
            String description = getString(R.string.guidedstep_first_description);
            if(updateObject != null && Objects.equals(updateObject.optString("this_me_type", ""), "INSTALL_TYPE_FRESH")){
                title = getString(R.string.guidedstep_first_title_app_install);
                breadcrumb = getString(R.string.guidedstep_first_breadcrumb_app_install);
                description = getString(R.string.guidedstep_first_description_app_install);
            }
            return new GuidanceStylist.Guidance(title, description, breadcrumb, logo);
        }

    }

    public static class PermissionStep extends GuidedStepSupportFragment {
        public final int permissionType;
        public FragmentActivity activity;
        public PermissionStep(FragmentActivity mActivity, int type) {
            super();
            activity = mActivity;
            permissionType = type;
        }

        @Override public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

            if(permissionType != 2 || !Utils.isUnknownEnabled(activity)){
                addAction(actions, 0, "Allow", "Click allow to grant permission");
            }

            addAction(actions, 2, "Cancel", "");
            // Add action to prompt user to manually change the permission
            if(permissionType == 1){
                GuidedAction.Builder builder = new GuidedAction.Builder();
                builder.title("Unable to continue?");
                builder.description(
                        "If you accidentally gave \"Deny and don't ask again \" you have to enable the storage permission manually \n Android Settings > Apps > Your App > permissions > enable storage permission");
                builder.infoOnly(true);
                builder.multilineDescription(true);
                builder.focusable(false);
                actions.add(builder.build());
            }

        }

        // Called when an action is clicked
        @Override public void onGuidedActionClicked(GuidedAction action) {
            long permissionCode = action.getId();
            if(permissionCode == 1){
                // no action for this id
            }else{
                if(permissionCode == 0){
                    // User accepted give permission
                    if(permissionType == 1){
                        String[] permissions = {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        };

                        requestPermissions(permissions,
                                200);
                    }else if(permissionType == 2) {
                        Intent intent;
                        if (Build.VERSION.SDK_INT >= 26) {
                            intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        } else {
                            intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        }
                        startActivity(intent, null);
                    }
                }else{
                    // Finish Activity
                    getActivity().finish();
                }
            }
        }
        @Override public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {

            String title = "";
            String description = "";
            if(permissionType == 1){
                title = getString(R.string.guidedstep_second_title);
                description = getString(R.string.guidedstep_second_description);
            }else if(permissionType == 2) {
                title = getString(R.string.guidedstep_second_title_unknown);
                description = getString(R.string.guidedstep_second_description_unknown);
            }

            String breadcrumb = getString(R.string.guidedstep_first_breadcrumb);

            return new GuidanceStylist.Guidance(title, description, breadcrumb, logo);
        }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            switch (requestCode) {
                case 200: {
                    boolean hasAllPermission = true;
                    for(int r : grantResults){
                        if(r == PackageManager.PERMISSION_DENIED){
                            hasAllPermission = false;
                            break;
                        }
                    }
                    if (hasAllPermission) {
                        if(permissionType == 1){
                            if(Utils.isStorageEnabled(activity)){
                                //  Continue to next permission after granted Storage access
                                GuidedStepSupportFragment.add(getParentFragmentManager(), new PermissionStep(activity, 2), android.R.id.content);
                            }else{
                                Utils.showToast(activity, "Enable Storage permission to continue");
                            }

                        }
                    }

                }
            }
        }

        @Override public void onResume() {
            super.onResume();
            
            if(permissionType == 2){
                if(Utils.isUnknownEnabled(activity)){
                   GuidedStepSupportFragment.add(getParentFragmentManager(), new InstallStep(activity), android.R.id.content);
                }
            }


        }
    }

    public static class InstallStep extends GuidedStepSupportFragment{

        public FragmentActivity activity;
        public InstallStep(FragmentActivity mActivity) {
            super();
            activity = mActivity;
        }

        @Override public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

            String title = "Update Now";
            if(updateObject != null && Objects.equals(updateObject.optString("this_me_type", ""), "INSTALL_TYPE_FRESH")){
                title = "Install Now";
            }
            String desc =  "";

            addAction(actions, 1, title, desc);
            addAction(actions, 2, "Done", "");
        }
        @Override public void onGuidedActionClicked(GuidedAction action) {

            if(action.getId() == 1){
                // Start downloading update
                if(!NetworkUtils.isNetworkAvailable(activity)){
                    Utils.showToast(activity, "Check internet connection!");
                }
                try {
                    if(getActivity() != null && getActivity() instanceof UpdateStepsActivity){
                        startDownload((UpdateStepsActivity)getActivity());
                    }
                }catch (Exception ex){
                    Utils.showToast(activity, "Error occured while downloading update, try again later");
                    ex.printStackTrace();
                }

            }else{
                // Finish Activity
                getActivity().finish();
            }
        }
        @Override public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {

            String title = getString(R.string.guidedstep_third_title);
            String breadcrumb = getString(R.string.guidedstep_first_breadcrumb);
            String description = getString(R.string.guidedstep_third_description);
            if(updateObject != null && Objects.equals(updateObject.optString("this_me_type", ""), "INSTALL_TYPE_FRESH")){
                title = getString(R.string.guidedstep_third_title_app_install);
                breadcrumb = getString(R.string.guidedstep_first_breadcrumb_app_install);
                description = getString(R.string.guidedstep_third_description_app_install);
            }
            return new GuidanceStylist.Guidance(title, description, breadcrumb, logo);
        }


    }

    public static void startDownload(UpdateStepsActivity activity) {
        activity.downloadManager = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE);
        // Receiver triggered when download is complete, download failed..and more
        activity.registerReceiver(activity.downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Uri uri = Uri.parse(downloadUrl);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();

        String downFile = Utils.getPrefs(activity, "UPDATE_FOLder", "");
        try {
            if(!downFile.isEmpty()){
                File dFile = new File(downFile);
                if (dFile.exists()) {
                    dFile.delete();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


        activity.downloadId = activity.downloadManager.enqueue(new DownloadManager.Request(uri)
                .setTitle("App Update")
                .setDescription("Downloading system update")
                .setDestinationInExternalFilesDir(activity,
                        Environment.DIRECTORY_DOWNLOADS,
                        "AppName.apk"));

        activity.progressDialog = new ProgressDialog(activity);


       activity.progressDialog.setMessage("Download pending, please wait");
       activity.progressDialog.setIndeterminate(true);
       activity.progressDialog.setProgressNumberFormat(null);
       activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               activity.cancelDownload();
               activity.finish();
           }
       });
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        activity.progressDialog.show();

        if(activity.downloadThread.getState() == Thread.State.NEW){
            activity.downloadThread.start();
        }
        Handler downloadHandler = new Handler(activity.downloadThread.getLooper());
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Download file in background
                activity.trackDownload(activity.downloadId);
            }
        });
    }

    public final void trackDownload(long downId){
        boolean isDownloadFinished = false;
        boolean isDownloadStarted = false;
        while (!isDownloadFinished) {
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downId);
            Cursor cursor = downloadManager.query(q);
            if (cursor.moveToFirst()) {
                int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (downloadStatus) {
                    case DownloadManager.STATUS_RUNNING:
                        long totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        if (!isDownloadStarted) {
                            runOnUiThread(new Runnable(){
                                @Override public void run() {
                                    progressDialog.setMessage("Downloading Update");
                                }
                            });
                            isDownloadStarted = true;
                        }
                        if (totalBytes >= 0) {
                            long downloadedBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                            long progress = (downloadedBytes * 100) / totalBytes;
                            runOnUiThread(new Runnable(){
                                @Override public void run() {
                                    updateProgress(new Long(progress).intValue());
                                }
                            });
                        }
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        isDownloadFinished = true;
                        updateProgress(100);
                        Toast.makeText(UpdateStepsActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    case DownloadManager.STATUS_FAILED:
                        isDownloadFinished = true;
                        break;
                }
            } else {
                // The download was removed, stop tracking it
                isDownloadFinished = true;
            }
            cursor.close();
        }
    }

    public final void installApk(File apkFile) {
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            if (apkFile.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(UpdateStepsActivity.this, getApplicationContext().getPackageName() + ".provider", apkFile);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        grantUriPermission(getApplicationContext().getPackageName() + ".provider", apkUri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    installIntent.setAction(Intent.ACTION_VIEW);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivityForResult(installIntent, 2);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateProgress(int progress) {
        if(progressDialog != null){
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress);
        }
    }


    public void cancelDownload(){
        downloadManager.remove(downloadId);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 2) {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
