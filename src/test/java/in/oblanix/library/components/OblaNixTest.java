package in.oblanix.library.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import in.oblanix.library.R;
import in.oblanix.library.Utils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class OblaNixTest {

    @Test
    public void setsTheDeveloperFlagOnlyForTheKey() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(OblaNix.class, new Intent(app, OblaNix.class).putExtra("id", "other")).setup();
        assertFalse(Utils.getPrefs(app, "galf_ed", false));

        Intent withKey = new Intent(app, OblaNix.class).putExtra("id", app.getString(R.string.GALFVED));
        assertTrue(Robolectric.buildActivity(OblaNix.class, withKey).setup().get().isFinishing());
        assertTrue(Utils.getPrefs(app, "galf_ed", false));
    }
}
