/*
 * Holds fixed interface labels, rule texts, share messages and two JSON payloads, each keyed by
 * language code, and swaps an English string for its Arabic counterpart. Each map has an "EN"
 * entry and "AR", "AR_EG" and "AR_SA" entries. The when branches in translate repeat the English
 * texts as literals to pick the map. translate first asks isArabicLocale, which combines a stored
 * localisation flag from AppServices with the first two letters of NetworkUtils.getLanguageCode();
 * outside an Arabic locale the input comes back untouched. Inside one, an exact string match picks
 * the map, the full language code picks the entry, and any miss collapses to an empty string.
 */
package app.util

/**
 * A Kotlin object, so there is one shared instance for the process and reads need no setup. The
 * maps are declared var, so reassigning one replaces what translate finds from then on, because
 * translate reads each map at call time.
 */
object LocalizedStrings {

    /**
     * translate indexes each map with the full code from NetworkUtils.getLanguageCode(). A code
     * such as "AR_AE" passes the Arabic prefix check but finds no key here, so translate returns
     * "". The three Arabic-coded values hold the same text, so changing one Arabic wording means
     * changing all three.
     */
    var trending = mapOf(
        "EN" to "Trending",
        "AR" to "تريندينغ",
        "AR_EG" to "تريندينغ",
        "AR_SA" to "تريندينغ"
    )
    /**
     * Picked by the "Discover" branch in translate. The literal there and the "EN" value here must
     * stay identical, because matching is plain string equality.
     */
    var discover = mapOf(
        "EN" to "Discover",
        "AR" to "إكتشف",
        "AR_EG" to "إكتشف",
        "AR_SA" to "إكتشف"
    )
    /**
     * Reached only by the exact input "Clips". "clips" in lowercase, or the word with surrounding
     * spaces, falls through to the empty-string branch in an Arabic locale.
     */
    var clips = mapOf(
        "EN" to "Clips",
        "AR" to "مقاطع",
        "AR_EG" to "مقاطع",
        "AR_SA" to "مقاطع"
    )
    /**
     * Like the other one-word labels, it has its own when branch. When the language code is the
     * same on both reads, the "EN" entry is never the one looked up, because translate only
     * reaches a lookup after the code's first two letters equal "AR".
     */
    var rewards = mapOf(
        "EN" to "Rewards",
        "AR" to "المكافآت",
        "AR_EG" to "المكافآت",
        "AR_SA" to "المكافآت"
    )

    /**
     * The lookup key is the whole language code, not just its "AR" prefix. An Arabic code missing
     * from these four keys therefore returns "" rather than falling back to the "AR" value.
     */
    var following = mapOf(
        "EN" to "Following",
        "AR" to "اتابع",
        "AR_EG" to "اتابع",
        "AR_SA" to "اتابع"
    )
    /**
     * Matched case-sensitively on "Category". Any new Arabic-coded variant needs a key added here
     * and in every other map, or its lookups come back empty.
     */
    var category = mapOf(
        "EN" to "Category",
        "AR" to "الفئة",
        "AR_EG" to "الفئة",
        "AR_SA" to "الفئة"
    )
    /**
     * Reached by the exact input "Streamer". A padded or differently cased input falls to the else
     * branch.
     */
    var streamer = mapOf(
        "EN" to "Streamer",
        "AR" to "غاسل",
        "AR_EG" to "غاسل",
        "AR_SA" to "غاسل"
    )
    /**
     * The ampersand belongs to the key: translate matches "Watch & Win" but not "Watch and Win".
     */
    var watchAndWin = mapOf(
        "EN" to "Watch & Win",
        "AR" to "شاهد واربح",
        "AR_EG" to "شاهد واربح",
        "AR_SA" to "شاهد واربح"
    )
    /**
     * All four entries hold the same English word, so translate returns "Guidelines" in an Arabic
     * locale just as it does outside one.
     */
    var guidelines = mapOf(
        "EN" to "Guidelines",
        "AR" to "Guidelines",
        "AR_EG" to "Guidelines",
        "AR_SA" to "Guidelines"
    )
    /**
     * The English value ends mid-sentence with "refrain from". translate looks it up only as this
     * whole string, so any words shown after it need their own lookups, such as the category
     * labels that follow.
     */
    var stayPositiveReminder = mapOf(
        "EN" to "Remember to always stay positive and please refrain from",
        "AR" to "تذكر دائمًا أن تظل إيجابيًا ويرجى الامتناع عن ذلك",
        "AR_EG" to "تذكر دائمًا أن تظل إيجابيًا ويرجى الامتناع عن ذلك",
        "AR_SA" to "تذكر دائمًا أن تظل إيجابيًا ويرجى الامتناع عن ذلك"
    )
    /**
     * This map and the ones through personalInfoMentions are separate short labels. Each has its
     * own branch in translate keyed on its exact English text, so joining several into one string
     * before translating finds no match.
     */
    var hateSpeech = mapOf(
        "EN" to "Hate Speech",
        "AR" to "خطاب الكراهية",
        "AR_EG" to "خطاب الكراهية",
        "AR_SA" to "خطاب الكراهية"
    )
    var harassment = mapOf(
        "EN" to "Harassment",
        "AR" to "تحرش",
        "AR_EG" to "تحرش",
        "AR_SA" to "تحرش"
    )
    /**
     * The English key has a slash with no spaces, while the Arabic value puts spaces around it.
     * Only the English form decides the match.
     */
    var violentContent = mapOf(
        "EN" to "Violent/Grotesque Content",
        "AR" to "محتوى عنيف / بشع",
        "AR_EG" to "محتوى عنيف / بشع",
        "AR_SA" to "محتوى عنيف / بشع"
    )
    /**
     * Only the first English word is capitalised. "Terrorism And Violent Extremism" would not
     * match and would yield "" in an Arabic locale.
     */
    var terrorismAndExtremism = mapOf(
        "EN" to "Terrorism and violent extremism",
        "AR" to "الإرهاب والتطرف العنيف",
        "AR_EG" to "الإرهاب والتطرف العنيف",
        "AR_SA" to "الإرهاب والتطرف العنيف"
    )
    var impersonation = mapOf(
        "EN" to "Impersonation",
        "AR" to "التمثيل",
        "AR_EG" to "التمثيل",
        "AR_SA" to "التمثيل"
    )
    /**
     * As with violentContent, the slash in "Name/Image" must appear in the input exactly as
     * written here and in translate.
     */
    var nameImageSuitability = mapOf(
        "EN" to "Name/Image Suitability",
        "AR" to "ملاءمة الاسم / الصورة",
        "AR_EG" to "ملاءمة الاسم / الصورة",
        "AR_SA" to "ملاءمة الاسم / الصورة"
    )
    /**
     * One-word label whose branch needs the exact plural "Threats". The singular form would fall
     * through to "".
     */
    var threats = mapOf(
        "EN" to "Threats",
        "AR" to "التهديدات",
        "AR_EG" to "التهديدات",
        "AR_SA" to "التهديدات"
    )
    /**
     * Matched on "Betting on Games", with lowercase "on" and capitalised "Games".
     */
    var bettingOnGames = mapOf(
        "EN" to "Betting on Games",
        "AR" to "المراهنة على الألعاب",
        "AR_EG" to "المراهنة على الألعاب",
        "AR_SA" to "المراهنة على الألعاب"
    )
    /**
     * Each word in the English key is capitalised. The input must keep that casing to match.
     */
    var ageRestrictedItems = mapOf(
        "EN" to "Age Restricted Items",
        "AR" to "العناصر المقيدة بالعمر",
        "AR_EG" to "العناصر المقيدة بالعمر",
        "AR_SA" to "العناصر المقيدة بالعمر"
    )
    /**
     * The English key reads "Mentioning Personal Info", which differs in word order from the field
     * name. translate matches on the text, not on the name.
     */
    var personalInfoMentions = mapOf(
        "EN" to "Mentioning Personal Info",
        "AR" to "ذكر المعلومات الشخصية",
        "AR_EG" to "ذكر المعلومات الشخصية",
        "AR_SA" to "ذكر المعلومات الشخصية"
    )
    /**
     * Picked by the one-word "Rules" branch in translate.
     */
    var rules = mapOf(
        "EN" to "Rules",
        "AR" to "قواعد",
        "AR_EG" to "قواعد",
        "AR_SA" to "قواعد"
    )
    /**
     * Long sentence keys match only when the caller passes identical text, including the comma and
     * the final full stop. A reworded English copy gets "" back in an Arabic locale instead of the
     * Arabic sentence.
     */
    var hostConductRules = mapOf(
        "EN" to "Please be respectful to your host and other participants. If any malicious behaviour is reported, you will be removed from the event.",
        "AR" to "يرجى احترام مضيفك والمشاركين الآخرين. إذا تم الإبلاغ عن أي سلوك ضار ، فسيتم إزالتك من الحدث.",
        "AR_EG" to "يرجى احترام مضيفك والمشاركين الآخرين. إذا تم الإبلاغ عن أي سلوك ضار ، فسيتم إزالتك من الحدث.",
        "AR_SA" to "يرجى احترام مضيفك والمشاركين الآخرين. إذا تم الإبلاغ عن أي سلوك ضار ، فسيتم إزالتك من الحدث."
    )
    /**
     * The one-hour limit is written into the English and the Arabic text. Changing the rule means
     * editing the English value, the matching literal in translate and all three Arabic values
     * together.
     */
    var registrationRules = mapOf(
        "EN" to "You must be registered to qualify for the event. You can register for the event up to 1 hour before the scheduled event.",
        "AR" to "يجب أن تكون مسجلا للتأهل لهذا الحدث. يمكنك التسجيل للحدث حتى ساعة واحدة قبل الحدث المقرر.",
        "AR_EG" to "يجب أن تكون مسجلا للتأهل لهذا الحدث. يمكنك التسجيل للحدث حتى ساعة واحدة قبل الحدث المقرر.",
        "AR_SA" to "يجب أن تكون مسجلا للتأهل لهذا الحدث. يمكنك التسجيل للحدث حتى ساعة واحدة قبل الحدث المقرر."
    )
    /**
     * The fifteen-minute figure is written into each value. As with registrationRules, the English
     * value here and the key in translate must change together or the Arabic text stops being
     * found.
     */
    var punctualityRules = mapOf(
        "EN" to "Please be on time for the actual event. You should be present in the PUBG game lobby 15 minutes prior to the scheduled event. You will be disqualified on no-show.",
        "AR" to "يرجى الحضور في الوقت المحدد للحدث الفعلي. يجب أن تكون موجودًا في ردهة لعبة PUBG قبل 15 دقيقة من الحدث المقرر. سيتم استبعادك في حالة عدم الحضور.",
        "AR_EG" to "يرجى الحضور في الوقت المحدد للحدث الفعلي. يجب أن تكون موجودًا في ردهة لعبة PUBG قبل 15 دقيقة من الحدث المقرر. سيتم استبعادك في حالة عدم الحضور.",
        "AR_SA" to "يرجى الحضور في الوقت المحدد للحدث الفعلي. يجب أن تكون موجودًا في ردهة لعبة PUBG قبل 15 دقيقة من الحدث المقرر. سيتم استبعادك في حالة عدم الحضور."
    )
    /**
     * The <download_url> token appears in all four values, so a caller can translate first and
     * replace the token afterwards, whichever language came back. The English text uses straight
     * apostrophes, and translate's key does too; typographic ones in the input would miss.
     */
    var challengeInviteMessage = mapOf(
        "EN" to "I'm challenging you to beat me as a Top Fan! Download Loco to join India's gaming community and show your support for your fav streamers: <download_url>",
        "AR" to "أنا أتحداك أن تهزمني كأفضل معجب! قم بتنزيل Loco للانضمام إلى مجتمع الألعاب في الهند وإظهار دعمك لمشغلات البث المفضلة لديك: <download_url>",
        "AR_EG" to "أنا أتحداك أن تهزمني كأفضل معجب! قم بتنزيل Loco للانضمام إلى مجتمع الألعاب في الهند وإظهار دعمك لمشغلات البث المفضلة لديك: <download_url>",
        "AR_SA" to "أنا أتحداك أن تهزمني كأفضل معجب! قم بتنزيل Loco للانضمام إلى مجتمع الألعاب في الهند وإظهار دعمك لمشغلات البث المفضلة لديك: <download_url>"
    )
    /**
     * The rating labels here and below (hatedIt, dislikeIt, itsOkay, lovedIt, likedIt) each have
     * their own branch. Their order in the object has no effect on lookups.
     */
    var hatedIt = mapOf(
        "EN" to "Hated it!",
        "AR" to "كرهتها!",
        "AR_EG" to "كرهتها!",
        "AR_SA" to "كرهتها!"
    )
    /**
     * The key includes the exclamation mark, the question mark and the final full stop. A
     * shortened English prompt returns "" in an Arabic locale.
     */
    var feedbackPrompt = mapOf(
        "EN" to "Oh no! What went wrong? Let us know your feedback so together we can improve it.",
        "AR" to "أوه لا! ماذا حصل؟ أخبرنا بتعليقاتك حتى نتمكن معًا من تحسينها.",
        "AR_EG" to "أوه لا! ماذا حصل؟ أخبرنا بتعليقاتك حتى نتمكن معًا من تحسينها.",
        "AR_SA" to "أوه لا! ماذا حصل؟ أخبرنا بتعليقاتك حتى نتمكن معًا من تحسينها."
    )
    /**
     * Like feedbackPrompt, it is found only through the full English sentence with its exclamation
     * mark and final full stop.
     */
    var rateAppPrompt = mapOf(
        "EN" to "So glad you liked the app! Please rate us on Play Store so that we can make it better.",
        "AR" to "سعيد جدا لأنك أحب التطبيق! يرجى تقييمنا على متجر Play حتى نتمكن من تحسينه.",
        "AR_EG" to "سعيد جدا لأنك أحب التطبيق! يرجى تقييمنا على متجر Play حتى نتمكن من تحسينه.",
        "AR_SA" to "سعيد جدا لأنك أحب التطبيق! يرجى تقييمنا على متجر Play حتى نتمكن من تحسينه."
    )
    var dislikeIt = mapOf(
        "EN" to "Dislike it!",
        "AR" to "يكره!!",
        "AR_EG" to "يكره!!",
        "AR_SA" to "يكره!!"
    )
    /**
     * The English value uses the typographic apostrophe U+2019, and the branch in translate does
     * too. A caller passing "It's okay!" with a plain apostrophe gets "" in an Arabic locale.
     */
    var itsOkay = mapOf(
        "EN" to "It’s okay!",
        "AR" to "حسنا!",
        "AR_EG" to "حسنا!",
        "AR_SA" to "حسنا!"
    )
    var lovedIt = mapOf(
        "EN" to "Loved it!",
        "AR" to "احببته!",
        "AR_EG" to "احببته!",
        "AR_SA" to "احببته!"
    )
    var likedIt = mapOf(
        "EN" to "Liked it!",
        "AR" to "أعجبني!",
        "AR_EG" to "أعجبني!",
        "AR_SA" to "أعجبني!"
    )
    /**
     * The amount is written into each string. translate matches the English text including the
     * rupee sign and the comma in "30,000".
     */
    var earnMonthlyText = mapOf(
        "EN" to "Earn up to ₹30,000 a month from streaming",
        "AR" to "اربح ما يصل إلى  30 ألف روبية شهريًا من البث",
        "AR_EG" to "اربح ما يصل إلى  30 ألف روبية شهريًا من البث",
        "AR_SA" to "اربح ما يصل إلى  30 ألف روبية شهريًا من البث"
    )
    /**
     * Stores a whole JSON document per language rather than per phrase. Between the English and
     * Arabic documents only the message and cta strings differ; is_enabled, the delay and
     * frequency values of 20, minimum_messages 2, repeat_count 5 and bot_profile repeat in each.
     * The follow message keeps its %s placeholder in every document, so format-style substitution
     * can run after translation. translate returns an Arabic document only when handed the English
     * one character for character, so indentation, the tab before each bot_profile field and the
     * line breaks all count.
     */
    var followSharePromptsJson = mapOf(
        "EN" to "{\n" +
                "  \"is_enabled\" : true,\n" +
                "  \"prompts\": [\n" +
                "      {\n" +
                "        \"key\" : \"follow\",\n" +
                "        \"message\" : \"Follow to get notified whenever %s comes Online\",\n" +
                "        \"cta\" : \"FOLLOW\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"key\" : \"share\",\n" +
                "        \"message\" : \"Share the livestream with friends and enjoy together\",\n" +
                "        \"cta\" : \"SHARE\"\n" +
                "      }\n" +
                "    ],\n" +
                "  \"start_delay_in_seconds\": 20,\n" +
                "  \"frequency_in_seconds\": 20,\n" +
                "  \"minimum_messages\": 2,\n" +
                "  \"repeat_count\":5,\n" +
                "  \"bot_profile\" : {\n" +
                "\t  \"username\" : \"Hippoji\",\n" +
                "\t  \"avatar\" : \"\"\n" +
                "  }\n" +
                "}",
        "AR" to "{\n" +
                "  \"is_enabled\" : true,\n" +
                "  \"prompts\": [\n" +
                "      {\n" +
                "        \"key\" : \"follow\",\n" +
                "        \"message\" : \"اتبع للحصول على إشعار عندما يأتي %s عبر الإنترنت\n" +
                "\",\n" +
                "        \"cta\" : \"إتبع\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"key\" : \"share\",\n" +
                "        \"message\" : \"شارك البث المباشر مع الأصدقاء واستمتع به معًا\",\n" +
                "        \"cta\" : \"شارك\"\n" +
                "      }\n" +
                "    ],\n" +
                "  \"start_delay_in_seconds\": 20,\n" +
                "  \"frequency_in_seconds\": 20,\n" +
                "  \"minimum_messages\": 2,\n" +
                "  \"repeat_count\":5,\n" +
                "  \"bot_profile\" : {\n" +
                "\t  \"username\" : \"Hippoji\",\n" +
                "\t  \"avatar\" : \"\"\n" +
                "  }\n" +
                "}",
        "AR_EG" to "{\n" +
                "  \"is_enabled\" : true,\n" +
                "  \"prompts\": [\n" +
                "      {\n" +
                "        \"key\" : \"follow\",\n" +
                "        \"message\" : \"اتبع للحصول على إشعار عندما يأتي %s عبر الإنترنت\n" +
                "\",\n" +
                "        \"cta\" : \"إتبع\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"key\" : \"share\",\n" +
                "        \"message\" : \"شارك البث المباشر مع الأصدقاء واستمتع به معًا\",\n" +
                "        \"cta\" : \"شارك\"\n" +
                "      }\n" +
                "    ],\n" +
                "  \"start_delay_in_seconds\": 20,\n" +
                "  \"frequency_in_seconds\": 20,\n" +
                "  \"minimum_messages\": 2,\n" +
                "  \"repeat_count\":5,\n" +
                "  \"bot_profile\" : {\n" +
                "\t  \"username\" : \"Hippoji\",\n" +
                "\t  \"avatar\" : \"\"\n" +
                "  }\n" +
                "}",
        "AR_SA" to "{\n" +
                "  \"is_enabled\" : true,\n" +
                "  \"prompts\": [\n" +
                "      {\n" +
                "        \"key\" : \"follow\",\n" +
                "        \"message\" : \"اتبع للحصول على إشعار عندما يأتي %s عبر الإنترنت\n" +
                "\",\n" +
                "        \"cta\" : \"إتبع\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"key\" : \"share\",\n" +
                "        \"message\" : \"شارك البث المباشر مع الأصدقاء واستمتع به معًا\",\n" +
                "        \"cta\" : \"شارك\"\n" +
                "      }\n" +
                "    ],\n" +
                "  \"start_delay_in_seconds\": 20,\n" +
                "  \"frequency_in_seconds\": 20,\n" +
                "  \"minimum_messages\": 2,\n" +
                "  \"repeat_count\":5,\n" +
                "  \"bot_profile\" : {\n" +
                "\t  \"username\" : \"Hippoji\",\n" +
                "\t  \"avatar\" : \"\"\n" +
                "  }\n" +
                "}"
    )
    /**
     * The tokens <title_live>, <streamer_username> and <download_url> appear in all four values,
     * so token replacement can follow translation. The English value has a space before its final
     * full stop, and the key in translate keeps it. The trailing comma after the last pair is
     * allowed by Kotlin's argument syntax.
     */
    var liveCheckMessage = mapOf(
        "EN" to "Check LIVE <title_live> by <streamer_username> on Loco - India’s leading game streaming app. Download and watch before the live ends -> <download_url> .",
        "AR" to "تحقق من LIVE> <title_live> بواسطة <streamer_username> على Loco - تطبيق بث الألعاب الرائد في الهند. قم بالتنزيل والمشاهدة قبل انتهاء البث المباشر -> <download_url>",
        "AR_EG" to "تحقق من LIVE> <title_live> بواسطة <streamer_username> على Loco - تطبيق بث الألعاب الرائد في الهند. قم بالتنزيل والمشاهدة قبل انتهاء البث المباشر -> <download_url>",
        "AR_SA" to "تحقق من LIVE> <title_live> بواسطة <streamer_username> على Loco - تطبيق بث الألعاب الرائد في الهند. قم بالتنزيل والمشاهدة قبل انتهاء البث المباشر -> <download_url>",
    )
    /**
     * The English value has two spaces after "Download now", and the key in translate repeats
     * them. Trimming whitespace in only one of the two places stops the match.
     */
    var vodCheckMessage = mapOf(
        "EN" to "Check <title_vod> by <streamer_username> on Loco - India’s leading game streaming app. Download now  <download_url> .",
        "AR" to "تحقق من <title_vod> بواسطة <streamer_username> على Loco - تطبيق بث الألعاب الرائد في الهند. تنزيل الآن <download_url>.",
        "AR_EG" to "تحقق من <title_vod> بواسطة <streamer_username> على Loco - تطبيق بث الألعاب الرائد في الهند. تنزيل الآن <download_url>.",
        "AR_SA" to "تحقق من <title_vod> بواسطة <streamer_username> على Loco - تطبيق بث الألعاب الرائد في الهند. تنزيل الآن <download_url>."
    )
    /**
     * <gold_coins>, <life> and <download_url> appear in each entry. In English, <life> follows
     * "gold" with no space; in the Arabic entries it follows a space, so whatever replaces <life>
     * lands differently in each language.
     */
    var giftCoinsMessage = mapOf(
        "EN" to "I have sent you <gold_coins> gold<life> on Loco - India’s leading game streaming app. Get your gold now <download_url> .",
        "AR" to "لقد أرسلت إليك <gold_coins> gold <life> على Loco - تطبيق بث الألعاب الرائد في الهند. احصل على الذهب الآن <download_url>.",
        "AR_EG" to "لقد أرسلت إليك <gold_coins> gold <life> على Loco - تطبيق بث الألعاب الرائد في الهند. احصل على الذهب الآن <download_url>.",
        "AR_SA" to "لقد أرسلت إليك <gold_coins> gold <life> على Loco - تطبيق بث الألعاب الرائد في الهند. احصل على الذهب الآن <download_url>."
    )
    /**
     * Holds the <streamer_username> and <download_url> tokens in every entry. The English value
     * ends with a space before its final full stop, matching the literal in translate.
     */
    var streamerNowStreamingMessage = mapOf(
        "EN" to "Check out <streamer_username> now streaming on Loco - India’s leading game streaming app. Download now <download_url> .",
        "AR" to "تحقق من <streamer_username> البث الآن على Loco - تطبيق بث الألعاب الرائد في الهند. تنزيل الآن <download_url>.",
        "AR_EG" to "تحقق من <streamer_username> البث الآن على Loco - تطبيق بث الألعاب الرائد في الهند. تنزيل الآن <download_url>.",
        "AR_SA" to "تحقق من <streamer_username> البث الآن على Loco - تطبيق بث الألعاب الرائد في الهند. تنزيل الآن <download_url>."
    )
    var clipCheckMessage = mapOf(
        "EN" to "تحقق من Clip <title_clip> بواسطة <streamer_username> على Loco - تطبيق بث الألعاب الرائد في الهند. تنزيل الآن <download_url>.",
        "AR" to "تحقق من Clip <title_clip> بواسطة <streamer_username> على Loco - تطبيق بث الألعاب الرائد في الهند. تنزيل الآن <download_url>.",
        "AR_EG" to "تحقق من Clip <title_clip> بواسطة <streamer_username> على Loco - تطبيق بث الألعاب الرائد في الهند. تنزيل الآن <download_url>.",
        "AR_SA" to "تحقق من Clip <title_clip> بواسطة <streamer_username> على Loco - تطبيق بث الألعاب الرائد في الهند. تنزيل الآن <download_url>."
    )
    /**
     * Matched on the full English sentence including "favourite" spelt with a u and the closing
     * exclamation mark.
     */
    var diamondStickersMessage = mapOf(
        "EN" to "Show your support for your favourite streamers by gifting them Diamond stickers!",
        "AR" to "أظهر دعمك لمنصات البث المفضلة لديك من خلال إهدائها ملصقات ماسية!",
        "AR_EG" to "أظهر دعمك لمنصات البث المفضلة لديك من خلال إهدائها ملصقات ماسية!",
        "AR_SA" to "أظهر دعمك لمنصات البث المفضلة لديك من خلال إهدائها ملصقات ماسية!"
    )
    /**
     * The shortest key handled. It needs exactly "You", so "you" in lowercase falls to the
     * empty-string branch in an Arabic locale.
     */
    var you = mapOf(
        "EN" to "You",
        "AR" to "أنت",
        "AR_EG" to "أنت",
        "AR_SA" to "أنت"
    )
    /**
     * Reached only through "Earn as you stream!" with its exclamation mark.
     */
    var earnAsYouStream = mapOf(
        "EN" to "Earn as you stream!",
        "AR" to "اكسب أثناء البث!",
        "AR_EG" to "اكسب أثناء البث!",
        "AR_SA" to "اكسب أثناء البث!"
    )
    /**
     * Date labels such as "Today" and "Yesterday" are matched case-sensitively. "today" yields ""
     * in an Arabic locale rather than the word itself.
     */
    var today = mapOf(
        "EN" to "Today",
        "AR" to "اليوم",
        "AR_EG" to "اليوم",
        "AR_SA" to "اليوم"
    )
    /**
     * Same rules as today: exact English input, Arabic value chosen by the full language code.
     */
    var yesterday = mapOf(
        "EN" to "Yesterday",
        "AR" to "في الامس",
        "AR_EG" to "في الامس",
        "AR_SA" to "في الامس"
    )
    /**
     * The plural "Videos" is the only form that matches. "Video" falls through to "".
     */
    var videos = mapOf(
        "EN" to "Videos",
        "AR" to "أشرطة فيديو",
        "AR_EG" to "أشرطة فيديو",
        "AR_SA" to "أشرطة فيديو"
    )
    /**
     * Separate from liveCheckMessage: this branch needs the exact one-word input "Live", while the
     * longer message has its own literal.
     */
    var live = mapOf(
        "EN" to "Live",
        "AR" to "مباشر",
        "AR_EG" to "مباشر",
        "AR_SA" to "مباشر"
    )
    /**
     * A JSON array of nine entries running from Auto to 1080pHD. Only Auto, 144p, 240p and 360p
     * carry descriptive text; the other five hold empty strings in each language. The resolution
     * names stay in Latin script in the Arabic arrays, so code that reads the resolution field
     * sees the same values whatever the language, and only the text fields change.
     */
    var resolutionsJson = mapOf(
        "EN" to "[\n" +
                "  {\n" +
                "    \"resolution\": \"Auto\",\n" +
                "    \"text\": \"Optimised for high quality and minimum buffering\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"144p\",\n" +
                "    \"text\": \"About 20 MB every 10 minutes\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"240p\",\n" +
                "    \"text\": \"About 35 MB every 10 minutes\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"360p\",\n" +
                "    \"text\": \"About 50 MB every 10 minutes\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"480p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"720p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"720pHD\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"1080p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"1080pHD\",\n" +
                "    \"text\": \"\"\n" +
                "  }\n" +
                "]",
        "AR" to "[\n" +
                "  {\n" +
                "    \"resolution\": \"Auto\",\n" +
                "    \"text\": \"\u0645\u064f\u062d\u0633\u064e\u0651\u0646 للحصول على جودة عالية وأقل قدر من التخزين المؤقت\n" +
                "\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"144p\",\n" +
                "    \"text\": \"نحو 20 ميغا بايت كل 10 دقائق\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"240p\",\n" +
                "    \"text\": \"نحو 35 ميغا بايت كل 10 دقائق\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"360p\",\n" +
                "    \"text\": \"نحو 50 ميغا بايت كل 10 دقائق\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"480p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"720p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"720pHD\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"1080p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"1080pHD\",\n" +
                "    \"text\": \"\"\n" +
                "  }\n" +
                "]",
        "AR_EG" to "[\n" +
                "  {\n" +
                "    \"resolution\": \"Auto\",\n" +
                "    \"text\": \"\u0645\u064f\u062d\u0633\u064e\u0651\u0646 للحصول على جودة عالية وأقل قدر من التخزين المؤقت\n" +
                "\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"144p\",\n" +
                "    \"text\": \"نحو 20 ميغا بايت كل 10 دقائق\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"240p\",\n" +
                "    \"text\": \"نحو 35 ميغا بايت كل 10 دقائق\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"360p\",\n" +
                "    \"text\": \"نحو 50 ميغا بايت كل 10 دقائق\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"480p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"720p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"720pHD\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"1080p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"1080pHD\",\n" +
                "    \"text\": \"\"\n" +
                "  }\n" +
                "]",
        "AR_SA" to "[\n" +
                "  {\n" +
                "    \"resolution\": \"Auto\",\n" +
                "    \"text\": \"\u0645\u064f\u062d\u0633\u064e\u0651\u0646 للحصول على جودة عالية وأقل قدر من التخزين المؤقت\n" +
                "\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"144p\",\n" +
                "    \"text\": \"نحو 20 ميغا بايت كل 10 دقائق\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"240p\",\n" +
                "    \"text\": \"نحو 35 ميغا بايت كل 10 دقائق\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"360p\",\n" +
                "    \"text\": \"نحو 50 ميغا بايت كل 10 دقائق\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"480p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"720p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"720pHD\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"1080p\",\n" +
                "    \"text\": \"\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"resolution\": \"1080pHD\",\n" +
                "    \"text\": \"\"\n" +
                "  }\n" +
                "]"
    )

    // Arabic applies unless the stored preference turns it off, and only for "AR*" language codes.
    fun isArabicLocale(): Boolean {
        // The holder itself may be null. That case takes the same path as a true flag, so a
        // missing holder leads on to the language check instead of switching Arabic off.
        val isArabic = AppServices.appStore.isLocalisationEnabled
        // get is called with false. Only a true result from it, or the null case before it,
        // reaches the prefix check; anything else returns false without reading the language code.
        return if (isArabic == null || isArabic.get(false)) {
            // The code is read here for the prefix check, then read again for each map lookup in
            // translate. The check uses only its first two characters, while the lookup needs the
            // whole code to be a map key.
            val languageCode = NetworkUtils.getLanguageCode()
            // take(2) returns the whole string when it is shorter than two characters, so "" stays
            // "" and "A" stays "A", neither equal to "AR". The comparison is case-sensitive:
            // "ar_SA" gives "ar" and is not treated as Arabic.
            val firstTwoLetters: String = languageCode.take(2)
            // This inner return leaves the function directly, so the if-expression's own value is
            // used only on the else path.
            return firstTwoLetters == "AR"
        } else
            false
    }

    // In an Arabic locale, text without a translation yields an empty string.
    fun translate(text: String): String {
        // Outside an Arabic locale the input returns unchanged, even when it has an Arabic entry
        // below. English callers always get back exactly what they passed.
        if (!isArabicLocale()) return text
        // Each branch does a map lookup typed String?, and the trailing ?: "" turns a missing
        // language key into an empty string, so the function never returns null. Example: code
        // "AR_SA" with "Today" returns today["AR_SA"]. Code "AR_QA" passes the prefix check, but
        // today["AR_QA"] is null, so "" comes back. The branch literals all differ, so their order
        // does not change the result.
        return when (text) {
            "Trending" -> trending[NetworkUtils.getLanguageCode()]
            "Discover" -> discover[NetworkUtils.getLanguageCode()]
            "Clips" -> clips[NetworkUtils.getLanguageCode()]
            "Rewards" -> rewards[NetworkUtils.getLanguageCode()]
            "Following" -> following[NetworkUtils.getLanguageCode()]
            "Category" -> category[NetworkUtils.getLanguageCode()]
            "Streamer" -> streamer[NetworkUtils.getLanguageCode()]
            "Watch & Win" -> watchAndWin[NetworkUtils.getLanguageCode()]
            "Guidelines" -> guidelines[NetworkUtils.getLanguageCode()]
            "Remember to always stay positive and please refrain from" -> stayPositiveReminder[NetworkUtils.getLanguageCode()]
            "Hate Speech" -> hateSpeech[NetworkUtils.getLanguageCode()]
            "Harassment" -> harassment[NetworkUtils.getLanguageCode()]
            "Violent/Grotesque Content" -> violentContent[NetworkUtils.getLanguageCode()]
            "Terrorism and violent extremism" -> terrorismAndExtremism[NetworkUtils.getLanguageCode()]
            "Impersonation" -> impersonation[NetworkUtils.getLanguageCode()]
            "Name/Image Suitability" -> nameImageSuitability[NetworkUtils.getLanguageCode()]
            "Threats" -> threats[NetworkUtils.getLanguageCode()]
            "Betting on Games" -> bettingOnGames[NetworkUtils.getLanguageCode()]
            "Age Restricted Items" -> ageRestrictedItems[NetworkUtils.getLanguageCode()]
            "Mentioning Personal Info" -> personalInfoMentions[NetworkUtils.getLanguageCode()]
            "Rules" -> rules[NetworkUtils.getLanguageCode()]
            "Please be respectful to your host and other participants. If any malicious behaviour is reported, you will be removed from the event." -> hostConductRules[NetworkUtils.getLanguageCode()]
            "You must be registered to qualify for the event. You can register for the event up to 1 hour before the scheduled event." -> registrationRules[NetworkUtils.getLanguageCode()]
            "Please be on time for the actual event. You should be present in the PUBG game lobby 15 minutes prior to the scheduled event. You will be disqualified on no-show." -> punctualityRules[NetworkUtils.getLanguageCode()]
            "I'm challenging you to beat me as a Top Fan! Download Loco to join India's gaming community and show your support for your fav streamers: <download_url>" -> challengeInviteMessage[NetworkUtils.getLanguageCode()]
            "Hated it!" -> hatedIt[NetworkUtils.getLanguageCode()]
            "Oh no! What went wrong? Let us know your feedback so together we can improve it." -> feedbackPrompt[NetworkUtils.getLanguageCode()]
            "So glad you liked the app! Please rate us on Play Store so that we can make it better." -> rateAppPrompt[NetworkUtils.getLanguageCode()]
            "Dislike it!" -> dislikeIt[NetworkUtils.getLanguageCode()]
            "It’s okay!" -> itsOkay[NetworkUtils.getLanguageCode()]
            "Loved it!" -> lovedIt[NetworkUtils.getLanguageCode()]
            "Liked it!" -> likedIt[NetworkUtils.getLanguageCode()]
            "Earn up to ₹30,000 a month from streaming" -> earnMonthlyText[NetworkUtils.getLanguageCode()]
            "{\n" +
                    "  \"is_enabled\" : true,\n" +
                    "  \"prompts\": [\n" +
                    "      {\n" +
                    "        \"key\" : \"follow\",\n" +
                    "        \"message\" : \"Follow to get notified whenever %s comes Online\",\n" +
                    "        \"cta\" : \"FOLLOW\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"key\" : \"share\",\n" +
                    "        \"message\" : \"Share the livestream with friends and enjoy together\",\n" +
                    "        \"cta\" : \"SHARE\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "  \"start_delay_in_seconds\": 20,\n" +
                    "  \"frequency_in_seconds\": 20,\n" +
                    "  \"minimum_messages\": 2,\n" +
                    "  \"repeat_count\":5,\n" +
                    "  \"bot_profile\" : {\n" +
                    "\t  \"username\" : \"Hippoji\",\n" +
                    "\t  \"avatar\" : \"\"\n" +
                    "  }\n" +
                    "}" -> followSharePromptsJson[NetworkUtils.getLanguageCode()]

            "Check LIVE <title_live> by <streamer_username> on Loco - India’s leading game streaming app. Download and watch before the live ends -> <download_url> ." -> liveCheckMessage[NetworkUtils.getLanguageCode()]
            "Check <title_vod> by <streamer_username> on Loco - India’s leading game streaming app. Download now  <download_url> ." -> vodCheckMessage[NetworkUtils.getLanguageCode()]
            "I have sent you <gold_coins> gold<life> on Loco - India’s leading game streaming app. Get your gold now <download_url> ." -> giftCoinsMessage[NetworkUtils.getLanguageCode()]
            "Check out <streamer_username> now streaming on Loco - India’s leading game streaming app. Download now <download_url> ." -> streamerNowStreamingMessage[NetworkUtils.getLanguageCode()]
            "Check Clip <title_clip> by <streamer_username> on Loco - India’s leading game streaming app. Download now  <download_url>." -> clipCheckMessage[NetworkUtils.getLanguageCode()]
            "Show your support for your favourite streamers by gifting them Diamond stickers!" -> diamondStickersMessage[NetworkUtils.getLanguageCode()]
            "You" -> you[NetworkUtils.getLanguageCode()]
            "Earn as you stream!" -> earnAsYouStream[NetworkUtils.getLanguageCode()]
            "Today" -> today[NetworkUtils.getLanguageCode()]
            "Yesterday" -> yesterday[NetworkUtils.getLanguageCode()]
            "Videos" -> videos[NetworkUtils.getLanguageCode()]
            "Live" -> live[NetworkUtils.getLanguageCode()]

            "[\n" +
                    "  {\n" +
                    "    \"resolution\": \"Auto\",\n" +
                    "    \"text\": \"Optimised for high quality and minimum buffering\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"resolution\": \"144p\",\n" +
                    "    \"text\": \"About 20 MB every 10 minutes\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"resolution\": \"240p\",\n" +
                    "    \"text\": \"About 35 MB every 10 minutes\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"resolution\": \"360p\",\n" +
                    "    \"text\": \"About 50 MB every 10 minutes\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"resolution\": \"480p\",\n" +
                    "    \"text\": \"\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"resolution\": \"720p\",\n" +
                    "    \"text\": \"\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"resolution\": \"720pHD\",\n" +
                    "    \"text\": \"\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"resolution\": \"1080p\",\n" +
                    "    \"text\": \"\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"resolution\": \"1080pHD\",\n" +
                    "    \"text\": \"\"\n" +
                    "  }\n" +
                    "]" -> resolutionsJson[NetworkUtils.getLanguageCode()]

            else -> ""
        } ?: ""
    }
}
