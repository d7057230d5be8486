/*
 * Declares the app's persisted settings as typed entries from easydatastorelib. Each method is
 * tied by its @Preference string to one stored entry. It returns a Boolean, Int, Long, String or
 * Object entry that callers read with get, optionally with a default, and write with set. Object
 * entries hold whole model types such as the access token, user profile, coins and configuration.
 */
package com.obvirix;

import com.obvirix.models.AccessToken;
import com.obvirix.models.CustomContest;
import com.obvirix.models.LanguageCache;
import com.obvirix.models.ReminderTextsResponse;
import com.obvirix.models.Streak;
import com.obvirix.models.UserSelf;
import com.obvirix.models.coins.Coin;
import com.obvirix.models.coins.RewardList;
import com.obvirix.models.config.Configuration;
import com.lacronicus.easydatastorelib.BooleanEntry;
import com.lacronicus.easydatastorelib.IntEntry;
import com.lacronicus.easydatastorelib.LongEntry;
import com.lacronicus.easydatastorelib.ObjectEntry;
import com.lacronicus.easydatastorelib.Preference;
import com.lacronicus.easydatastorelib.StringEntry;

public interface PreferencesStore {

    @Preference(a = "importPermissionGrantedEventSent")
    BooleanEntry getImportPermissionGrantedEventSent();

    /**
     * Reminder lead time in milliseconds; NotificationsManager reads it with a default of 300000
     * ms and turns it into whole minutes, giving 5.
     */
    @Preference(a = "remindBeforeMillis")
    LongEntry getRemindBeforeMillis();

    /**
     * ReminderAlarmReceiver writes -1 here after every reminder alarm.
     */
    @Preference(a = "lastReminderTime")
    LongEntry getLastReminderTime();

    @Preference(a = "streak")
    ObjectEntry<Streak> getStreak();

    @Preference(a = "currentAppVersion")
    IntEntry getCurrentAppVersion();

    @Preference(a = "lifeUsedContestId")
    StringEntry getLifeUsedContestId();

    @Preference(a = "lastPlayedContestId")
    StringEntry getLastPlayedContestId();

    @Preference(a = "selectedLeaderboardTab")
    IntEntry getSelectedLeaderboardTab();

    @Preference(a = "isWeekly")
    BooleanEntry getWeekly();

    @Preference(a = "isUserPushedToCleverTap")
    BooleanEntry getUserPushedToCleverTap();

    @Preference(a = "languageCache")
    ObjectEntry<LanguageCache> getLanguageCache();

    @Preference(a = "userClosedContestUid")
    StringEntry getUserClosedContestUid();

    @Preference(a = "revivedQuestionUniqueID")
    StringEntry getRevivedQuestionUniqueId();

    @Preference(a = "coins")
    ObjectEntry<Coin> getCoins();

    @Preference(a = "rewardList")
    ObjectEntry<RewardList> getRewardList();

    @Preference(a = "configuration")
    ObjectEntry<Configuration> getConfiguration();

    @Preference(a = "hasWatchedOnboarding")
    BooleanEntry getHasWatchedOnboarding();

    @Preference(a = "lastPostedTimeInMillis")
    LongEntry getLastPostedTimeInMillis();

    @Preference(a = "lastQuestionIDForEvent")
    StringEntry getLastQuestionIdForEvent();

    @Preference(a = "timesProfileHeaderClicked")
    IntEntry getTimesProfileHeaderClicked();

    @Preference(a = "timesCoinHeaderClicked")
    IntEntry getTimesCoinHeaderClicked();

    /**
     * The token object and the time it should refresh are separate entries, so setting one leaves
     * the other unchanged.
     */
    @Preference(a = "AccessToken")
    ObjectEntry<AccessToken> getAccessToken();

    @Preference(a = "RefreshTokenAt")
    LongEntry getRefreshTokenAt();

    @Preference(a = "BackendType")
    StringEntry getBackendType();

    @Preference(a = "BackendAccessToken")
    StringEntry getBackendAccessToken();

    @Preference(a = "InviteCode")
    StringEntry getInviteCode();

    @Preference(a = "UserSelf")
    ObjectEntry<UserSelf> getUserSelf();

    /**
     * ConnectionStatus needs no import because it is in this same package.
     */
    @Preference(a = "Connection")
    ObjectEntry<ConnectionStatus> getConnection();

    @Preference(a = "ContestCurrent")
    ObjectEntry<String> getContestCurrent();

    @Preference(a = "GcmSentToServer")
    BooleanEntry getGcmSentToServer();

    @Preference(a = "skipped_version")
    IntEntry getSkippedVersion();

    /**
     * ReminderAlarmReceiver reads this with a default of 1 to choose the language of the reminder
     * text.
     */
    @Preference(a = "LanguageUtil")
    IntEntry getLanguageUtil();

    @Preference(a = "OnBoardingSeen")
    BooleanEntry getOnBoardingSeen();

    @Preference(a = "IntroSeen")
    BooleanEntry getIntroSeen();

    @Preference(a = "permissions_checked")
    BooleanEntry getPermissionsChecked();

    @Preference(a = "GotFeedBack")
    BooleanEntry getGotFeedBack();

    @Preference(a = "ShowRatingDialog")
    BooleanEntry getShowRatingDialog();

    @Preference(a = "currentCustomContest")
    ObjectEntry<CustomContest> getCurrentCustomContest();


    @Preference(a = "isFirstLaunch")
    BooleanEntry getFirstLaunch();

    @Preference(a = "shouldWatchDemo")
    BooleanEntry getShouldWatchDemo();

    @Preference(a = "shouldAskForReferralCode")
    BooleanEntry getShouldAskForReferralCode();

    @Preference(a = "lastContestUid")
    StringEntry getLastContestUid();

    /**
     * Position in the stored reminder texts; the receiver reads it with a default of 0 and wraps
     * it back to 0 after the last text.
     */
    @Preference(a = "reminderIndexToUseNext")
    IntEntry getReminderIndexToUseNext();

    @Preference(a = "isAvailableEventSent")
    BooleanEntry getAvailableEventSent();

    /**
     * Reminder texts by language; when this is null or empty, the receiver uses string resources
     * instead.
     */
    @Preference(a = "reminderTextsResponse")
    ObjectEntry<ReminderTextsResponse> getReminderTextsResponse();

    @Preference(a = "contestUidForWhichLastReminderSet")
    StringEntry getContestUidForWhichLastReminderSet();

    @Preference(a = "inviteMessage")
    StringEntry getInviteMessage();

    @Preference(a = "reminderFeatureActive")
    BooleanEntry getReminderFeatureActive();

    @Preference(a = "contestStartShown")
    StringEntry contestStartShown();

    @Preference(a = "streakEnabled")
    BooleanEntry streakEnabled();

    @Preference(a = "demoQuestionsAnswered")
    BooleanEntry demoQuestionsAnswered();

    @Preference(a = "startedFlag")
    BooleanEntry getStartedFlag();
}
