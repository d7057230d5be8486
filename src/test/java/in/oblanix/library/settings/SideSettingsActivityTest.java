package in.oblanix.library.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import in.oblanix.library.R;
import in.oblanix.library.Utils;
import in.oblanix.library.ui.QrLoginActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class SideSettingsActivityTest {

    @Test
    public void preferencesNeedASignedInUserElseTheyOpenQrLogin() {
        SideSettingsActivity activity = Robolectric.buildActivity(SideSettingsActivity.class).setup().get();
        SideSettingsFragmentNew settings = (SideSettingsFragmentNew) activity.getSupportFragmentManager()
                .findFragmentById(R.id.side_settings_fragment);
        SideSettingsFragmentNew.UpdatesPreferenceFragment page = (SideSettingsFragmentNew.UpdatesPreferenceFragment)
                settings.getChildFragmentManager().getFragments().get(0);
        Preference preferences = page.findPreference("playboxtv_settings");

        Utils.updateCredPrefs(RuntimeEnvironment.getApplication(), "token", "");
        page.onPreferenceTreeClick(preferences);
        assertEquals(QrLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Utils.updateCredPrefs(RuntimeEnvironment.getApplication(), "token", "a-token");
        page.onPreferenceTreeClick(preferences);
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("user_filter", filter.getStringExtra("filter_type"));
    }

    @Test
    public void theAboutPageAddsTheAppNameAndVersionRows() {
        Intent about = new Intent(RuntimeEnvironment.getApplication(), SideSettingsActivity.class).putExtra("PREF_TYPE", 1);
        SideSettingsActivity activity = Robolectric.buildActivity(SideSettingsActivity.class, about).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SideSettingsFragmentNew settings = (SideSettingsFragmentNew) activity.getSupportFragmentManager()
                .findFragmentById(R.id.side_settings_fragment);
        SideSettingsFragmentNew.UpdatesPreferenceFragment page = (SideSettingsFragmentNew.UpdatesPreferenceFragment)
                settings.getChildFragmentManager().getFragments().get(0);
        PreferenceCategory common = page.findPreference("commoncategory");

        int rows = common.getPreferenceCount();
        assertTrue(common.getPreference(rows - 2).getTitle().toString().startsWith("App Name : "));
        assertTrue(common.getPreference(rows - 1).getTitle().toString().startsWith("App Version : "));
    }
}
