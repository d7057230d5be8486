package lib.app.feature.screens.winnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belsanix.ivory.core.utils.AppPreferences
import com.belsanix.trivia.R

/** The player's quiz standing as the live game stored it: lives left and when this device last won. */
class WinningsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_winnings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val prefs = AppPreferences.getInstance()
        view.findViewById<TextView>(R.id.winnings_lives).text = getString(R.string.winnings_lives, prefs.lifeCount().get(0))
        view.findViewById<TextView>(R.id.winnings_last_win).text =
            prefs.lastGameWinDate().get()?.let { getString(R.string.winnings_last_win, it) } ?: getString(R.string.winnings_no_win)
    }
}
