/*
 * Gate activity that checks permissions and then hands over to the vGridEpg screen.
 * checkPermissions refreshes the two public flags on every call. Both onCreate and
 * onActivityResult call it before openEpg.
 */
package in.oblanix.library.epg;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import in.oblanix.library.Utils;
import in.oblanix.library.epg_library.lib.vGridEpg;

import java.util.Objects;

import tv.app.core.permissions.PermissionHelper;

public class EpgWrapper extends FragmentActivity {
    public boolean hasPermissions = false,hasOverlayPermission=false;

    /**
     * Both flags must be true. Below Android M the overlay flag is always false, so the method
     * returns false there.
     */
    public final boolean checkPermissions() {
        hasPermissions = PermissionHelper.hasPermissions(this);
        hasOverlayPermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this));
        return (hasPermissions && hasOverlayPermission);
    }

    public final void openEpg(){
        final Intent epgIntent=new Intent(this, vGridEpg.class);
        startActivity(epgIntent);
        // Finishing removes the wrapper, so Back from the guide does not return to it.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            super.onActivityResult(requestCode, resultCode, data);
            // Only request code 0 is handled. Without both permissions the user gets a toast and
            // the wrapper closes.
            if(requestCode==0){
                if(checkPermissions()){
                    openEpg();
                } else{
                    Utils.showToast(this, "Enable all permission to display epg");
                    finish();
                }
            }
        }catch(Exception ignored){
            ignored.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!checkPermissions()){
            // The platform is compared, but the result is not used.
            Objects.equals(Utils.getPrefs(this,"platform",""),"tvappstore");
        }
        // Runs whether or not checkPermissions passed.
        openEpg();
    }
}
