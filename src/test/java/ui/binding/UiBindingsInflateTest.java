package ui.binding;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import app.databinding.ActivityBaseBinding;
import com.showtimeapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each layout of the bindings in ui.binding inflates through its binding's inflate, with every view the binding looks up. */
@RunWith(RobolectricTestRunner.class)
public class UiBindingsInflateTest {
  private interface Inflate {
    ViewBinding inflate(LayoutInflater inflater, FrameLayout parent);
  }

  @Test
  public void everyLayoutInflatesThroughItsBinding() {
    Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    FrameLayout parent = new FrameLayout(context);
    Object[][] bindings = {
        {"ActivityBaseBinding", (Inflate) (i, p) -> ActivityBaseBinding.inflate(i, p, false)},
        {"AppUpdateActivityBinding", (Inflate) (i, p) -> AppUpdateActivityBinding.inflate(i, p, false)},
        {"BannerItemBinding", (Inflate) (i, p) -> BannerItemBinding.inflate(i, p, false)},
        {"CustomShareBinding", (Inflate) (i, p) -> CustomShareBinding.inflate(i, p, false)},
        {"LoginBinding", (Inflate) (i, p) -> LoginBinding.bind(i.inflate(R.layout.layout_login_sheet, p, false))},
        {"LogoutActivityBinding", (Inflate) (i, p) -> LogoutActivityBinding.inflate(i, p, false)},
        {"ReportReasonItemBinding", (Inflate) (i, p) -> ReportReasonItemBinding.inflate(i, p, false)},
        {"ShareAppsBinding", (Inflate) (i, p) -> ShareAppsBinding.inflate(i, p, false)},
    };
    List<String> failures = new ArrayList<>();
    for (Object[] binding : bindings) {
      try {
        ViewBinding inflated = ((Inflate) binding[1]).inflate(inflater, parent);
        if (inflated.getRoot() == null) {
          failures.add(binding[0] + ": no root");
        }
      } catch (RuntimeException e) {
        failures.add(binding[0] + ": " + e);
      }
    }
    assertTrue(String.join("\n", failures), failures.isEmpty());
  }
}
