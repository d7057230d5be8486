package com.belsanix.ivory.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.ivory.core.util.hide
import com.app.ivory.core.util.show
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.playwithme.Event
import com.belsanix.ivory.core.ui.base.BaseActivity
import com.belsanix.ivory.view.activities.EventDetailsActivity
import com.belsanix.ivory.viewmodels.playwithme.PlayWithMeViewModel

/** The play-with-me events that one streamer hosts, each its title and start time; a row opens its event. */
class PlayWithMeFragment : Fragment(R.layout.fragment_play_with_me) {

    companion object {
        private const val STREAMER_UID = "streamer_uid"

        fun newInstance(streamerUID: String) = PlayWithMeFragment().apply {
            arguments = Bundle().apply { putString(STREAMER_UID, streamerUID) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.pwmEventsList)
        val message = view.findViewById<TextView>(R.id.pwmEventsMessage)
        list.layoutManager = LinearLayoutManager(requireContext())
        val viewModel = ViewModelProvider(this, (requireActivity() as BaseActivity).viewModelFactory)[PlayWithMeViewModel::class.java]
        viewModel.events.observe(viewLifecycleOwner) { events ->
            list.adapter = EventAdapter(events) { startActivity(EventDetailsActivity.createIntent(it, requireActivity())) }
            if (events.isEmpty()) message.show() else message.hide()
            message.text = getString(R.string.pwm_no_events)
        }
        viewModel.stringLiveData.observe(viewLifecycleOwner) { error ->
            message.show()
            message.text = error
        }
        viewModel.loadEvents(requireArguments().getString(STREAMER_UID)!!)
    }

    private class EventAdapter(private val events: List<Event>, private val open: (String) -> Unit) : RecyclerView.Adapter<EventAdapter.EventHolder>() {
        class EventHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.pwmEventTitle)
            val date: TextView = view.findViewById(R.id.pwmEventDate)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EventHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pwm_event, parent, false))

        override fun getItemCount() = events.size

        override fun onBindViewHolder(holder: EventHolder, position: Int) {
            holder.title.text = events[position].eventName
            holder.date.text = events[position].eventDateText
            // A row opens its event's page, where the user registers.
            holder.itemView.setOnClickListener(null)
            events[position].eventId?.let { id -> holder.itemView.setOnClickListener { open(id) } }
        }
    }
}
