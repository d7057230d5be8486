package app.shared.main.feature.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BaseBindingFragment
import app.network.interceptors.OAuthInterceptor
import app.util.formatLong
import app.util.getWallet
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.redemption.RedeemRequest
import com.belsanix.ivory.core.model.data.redemption.Redeemable
import com.belsanix.ivory.view.activities.RedeemActivity
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import ui.NetworkModule

/**
 * The redeem page of RedeemActivity: the bundles that the user's gold buys. Redeeming one takes its
 * price from the wallet, and the list is read again.
 */
class RedeemFragment : BaseBindingFragment<ViewBinding>({ inflater, container, attach ->
    inflater.inflate(R.layout.fragment_redeem, container, attach).let { root -> ViewBinding { root } }
}) {

    private val storeApi by lazy {
        NetworkModule.provideYenApi(OkHttpClient.Builder().addInterceptor(OAuthInterceptor()).build())
    }
    private val redeemables = ArrayList<Redeemable>()
    private val adapter = RedeemableAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.redeemList).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        loadRedeemables()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadRedeemables() = viewLifecycleOwner.lifecycleScope.launch {
        val list = try { storeApi.getRedeemables().body() } catch (e: Exception) { null }
        redeemables.clear()
        list?.let { redeemables.addAll(it) }
        adapter.notifyDataSetChanged()
        binding.root.findViewById<TextView>(R.id.redeemEmpty).setVisibleOrGone(redeemables.isEmpty())
    }

    private fun redeem(item: Redeemable) = viewLifecycleOwner.lifecycleScope.launch {
        val result = try { storeApi.redeem(RedeemRequest(item.id)).body() } catch (e: Exception) { null }
        if (result?.success == true) {
            getWallet()?.performTransaction(result.transaction)
            (activity as? RedeemActivity)?.refreshBalance()
            showToastOnActivity(getString(R.string.redeem_done, item.title))
            loadRedeemables()
        } else {
            showToastOnActivity(getString(R.string.redeem_failed))
        }
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {}

    private inner class RedeemableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = redeemables.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_redeemable, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = redeemables[position]
            holder.itemView.findViewById<TextView>(R.id.redeemableTitle).text = item.title
            holder.itemView.findViewById<TextView>(R.id.redeemableDesc).text = item.desc
            holder.itemView.findViewById<TextView>(R.id.redeemablePrice).text = item.cost.formatLong()
            holder.itemView.findViewById<Button>(R.id.redeemableButton).apply {
                isEnabled = item.active && item.canRedeem
                setOnClickListener { redeem(item) }
            }
        }
    }
}
