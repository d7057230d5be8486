/*
 * Binds one entry of a drawer menu list from a DrawerMenu model. It looks up each child view by id
 * on every bind, styles the row by menu type, and forwards row taps to the adapter's click
 * listener. Only the DATA_SAVER type gets a visible switch. The switch's state is read from and
 * written back to userStore, and each change is logged as an analytics event.
 */
package app.clip.feed

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import analytics.DrawerMenuType
import app.adapters.DrawerMenuAdapter
import com.bumptech.glide.Glide
import app.util.EventHelper
import app.util.setVisibleOrGone
import app.util.userStore
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.home.DrawerMenu
import com.showtimeapp.R

class DrawerMenuViewHolder(
    itemView: View, val listener: DrawerMenuAdapter.DrawerMenuClickListener
)
    : RecyclerView.ViewHolder(itemView) {

    fun bindMenu(model: DrawerMenu) {

        val cardView: ConstraintLayout? = itemView.findViewById(R.id.drawerRoot)
        // DATA_SAVER rows get background resource 0, which clears the background, while every
        // other type uses the ripple drawable.
        cardView?.setBackgroundResource(
            if (model.menuType == DrawerMenuType.DATA_SAVER) {
                0
            } else R.drawable.background_ripple
        )

        val menuNameText: TextView? = itemView.findViewById(R.id.drawerMenuName)
        menuNameText?.text = model.menuTitle

        // DYNAMIC and FOLLOWING items load their icon from menuIconUrl; every other type loads
        // menuIcon.
        if (model.menuType == DrawerMenuType.DYNAMIC || model.menuType == DrawerMenuType.FOLLOWING) {
            Glide.with(itemView.context).load(model.menuIconUrl).into(
                itemView.findViewById(R.id.drawerMenuIcon)
            )
        } else {
            Glide.with(itemView.context).load(model.menuIcon).into(
                itemView.findViewById(R.id.drawerMenuIcon)
            )
        }

        val switchWidget: SwitchCompat? = itemView.findViewById(R.id.switchWidget)
        switchWidget?.apply {
            setVisibleOrGone(model.menuType == DrawerMenuType.DATA_SAVER)
            if (model.menuType == DrawerMenuType.DATA_SAVER) {
                // The switch starts from the stored data saver flag, or false when nothing is
                // stored.
                isChecked = userStore.dataSaverMode.get(false)
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onDataSaverToggled(this, buttonView, isChecked)
                }
            }
        }

        itemView.setOnClickListener { onMenuClicked(model, it) }
    }

    private fun onDataSaverToggled(
        switchCompat: SwitchCompat, buttonView: CompoundButton, isChecked: Boolean
    ) {
        // The preference is written before the event is logged; the event records the new state as
        // "on" or "off" with the source "more_menu".
        userStore.dataSaverMode.set(isChecked)
        EventHelper.logTrackedEvent(
            switchCompat.context, "data_saver_toggle",
            Property().apply {
                add("switched_to", if (isChecked) "on" else "off")
                add("source_name", "more_menu")
            }
        )
    }

    private fun onMenuClicked(model: DrawerMenu, view: View) {
        listener.onDrawerMenuClick(model)
    }
}
