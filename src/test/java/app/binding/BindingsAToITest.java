package app.binding;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;

import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;

import com.showtimeapp.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each layout of part P09 inflates through its binding, and its root binds again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsAToITest {
  private static final Class<?>[] INFLATED = {
      AchievementsBinding.class,
      AchievementsItemBinding.class,
      AnswerItemBinding.class,
      AutoplaySettingsBinding.class,
      AvatarItemBinding.class,
      CategoryBinding.class,
      CategorySearchItemBinding.class,
      ChatMessageItemBinding.class,
      ChatPromptBinding.class,
      CircularImageItemBinding.class,
      ClipProfileBinding.class,
      ClipSubfeedItemBinding.class,
      CommentFragmentBinding.class,
      DeletedChatMessageBinding.class,
      DirectMessageItemBinding.class,
      FeedAdItemBinding.class,
      FeedAnnouncementItemBinding.class,
      FeedFullWidthContainerBinding.class,
      FragmentDmInteractionsBinding.class,
      FragmentDobSetupBinding.class,
      FragmentIapBinding.class,
      FragmentQuestDetailsBinding.class,
      FragmentSuggestedVideoBinding.class,
      GiftBinding.class,
      GiftTransactionBinding.class,
      HelpItemBinding.class,
      HistoryRulesBinding.class,
      IapTransactionBinding.class,
      IapTransactionItemBinding.class,
      ImageItemBinding.class,
      InReviewBinding.class,
      ItemChatTutorialBinding.class,
      ItemDmBlockedUserBinding.class,
      ItemNotificationHeaderBinding.class,
      ItemPlayerQuestBinding.class,
      ItemProductBinding.class,
      ItemProductSpecialBinding.class,
      ItemQuestBinding.class,
      ItemRewardsTutorialBinding.class,
      ItemVideoQualityBinding.class
  };

  @Test
  public void everyLayoutHasTheViewsItsBindingLooksUp() throws Exception {
    Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    List<String> failures = new ArrayList<>();
    for (Class<?> type : INFLATED) {
      try {
        Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
        ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, null, false);
        bindAgain(type, binding.getRoot());
      } catch (InvocationTargetException e) {
        failures.add(type.getSimpleName() + ": " + e.getCause());
      }
    }
    // IapBinding has only bind; its activity names the layout.
    try {
      bindAgain(IapBinding.class, inflater.inflate(R.layout.activity_iap, null, false));
    } catch (InvocationTargetException e) {
      failures.add("IapBinding: " + e.getCause());
    }
    assertTrue(String.join("\n", failures), failures.isEmpty());
  }

  private static void bindAgain(Class<?> type, View root) throws Exception {
    type.getMethod("bind", View.class).invoke(null, root);
  }
}
