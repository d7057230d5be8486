package app.util

import android.net.Uri

/** The url with the app's language added as its "lang" query parameter, so a web page opens in it. */
fun String.addLanguageQuery(): String =
    Uri.parse(this).buildUpon().appendQueryParameter("lang", getLanguageCode()).build().toString()
