/*
 * Shows winning users as cards with a name, a rupee amount and a circular avatar inside a colored
 * frame. Each bind sets the card height from a repeating pattern and picks a random frame color.
 * It then either loads the avatar with Glide or shows a placeholder built from the username. Once
 * the image is ready or has failed, animateAvatar pops the frame in, but only the first time a
 * user is shown, as decided by the canAnimate flag kept on each User.
 */
package com.obvirix.adapters;

import agency.tango.android.avatarview.AvatarPlaceholder;
import agency.tango.android.avatarview.views.AvatarView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obvirix.models.User;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.showtimeapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WinnerAdapter extends RecyclerView.Adapter {

    private ArrayList<User> users = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        populateViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((ViewHolder) holder);
    }

    /**
     * Copies the given users into the adapter's own list, so adding to or removing from the
     * caller's list later does not change what is shown; the User objects themselves are shared.
     */
    public WinnerAdapter(Context context, List<User> users) {
        this.users.addAll(users);
        this.context = context;
    }

    private int[] pulseHeights = {240, 160, 230};
    private int[] alternateHeights = {160, 250, 170};
    private int[] colorIds = {R.color.pink_color, R.color.errorRed, R.color.n_green, R.color.green, R.color.orange, R.color.secondary2Dark2};
    private boolean alternate = true;

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.winner_user, parent, false);
        return new ViewHolder(view);
    }

    public void populateViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A user that can still animate starts with its frame shrunk to nothing, so it stays
        // hidden until animateAvatar scales it up.
        holder.avatarLayout.setScaleY(users.get(position).canAnimate ? 0 : 1);
        holder.avatarLayout.setScaleX(users.get(position).canAnimate ? 0 : 1);
        // Card heights cycle in groups of three, switching between two height sets
        int height = alternate ? pulseHeights[position % 3] : alternateHeights[position % 3];
        // The flag flips on every third position and is adapter-wide state, so heights depend on
        // bind order: starting true, position 0 gets 240 and flips it, then positions 1, 2 and 3
        // get 250, 170 and 160, and 3 flips it back so position 4 gets 160.
        if (position % 3 == 0)
            alternate = !alternate;
        holder.winnerRoot.getLayoutParams().height = AndroidUtils.dpToPx(height);
        holder.mName.setText(users.get(position).username);
        holder.mAmount.setText(String.format("\u20b9%s", users.get(position).won));
        holder.mAvatar.setImageDrawable(new AvatarPlaceholder(users.get(position).username));

        // mutate gives this view its own drawable state, so the random color does not spread to
        // other frames sharing the same background; a new color is drawn on every bind.
        GradientDrawable background = (GradientDrawable) holder.avatarLayout.getBackground();
        if (background != null)
            ((GradientDrawable) background.mutate()).setColor(ContextCompat.getColor(context, colorIds[new Random().nextInt(colorIds.length)]));

        String username = users.get(position).username;
        // With no avatar URL the placeholder stays and the pop runs at once; otherwise the pop
        // waits for Glide to finish or fail.
        if (StringUtils.isNullOrEmpty(users.get(position).avatar)) {
            holder.mAvatar.setImageDrawable(new AvatarPlaceholder(username));
            animateAvatar(holder.avatarLayout, position);
        } else
            Glide.with(context).load(users.get(position).avatar).apply(new RequestOptions()
                    .transform(new CircleTransform(context))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(new AvatarPlaceholder(username))
                    .error(new AvatarPlaceholder(username)))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.mAvatar.setImageDrawable(new AvatarPlaceholder(username));
                            animateAvatar(holder.avatarLayout, position);
                            // Returning false lets Glide go on to show the error placeholder
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.mAvatar.setImageDrawable(resource);
                            animateAvatar(holder.avatarLayout, position);
                            return false;
                        }
                    })
                    .into(holder.mAvatar);
    }

    // Pops the avatar in once per user, afterwards shows it at full size
    private void animateAvatar(View view, int position) {
        // The flag is cleared on the shared User, so later binds of the same user, including
        // rebinds after scrolling, show the frame at full size without animating. The pop scales
        // from 0 to 1 after a random delay of 500 to 999 ms.
        if (users.get(position).canAnimate) {
            users.get(position).canAnimate = false;
            view.setScaleX(0);
            view.setScaleY(0);
            view.animate().scaleYBy(1).scaleXBy(1).setStartDelay(500 + new Random().nextInt(500)).setInterpolator(new AnticipateOvershootInterpolator()).setDuration(200);
        } else {
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }

    public void detachHolder(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        AvatarView mAvatar;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.amount)
        TextView mAmount;
        @BindView(R.id.avatar_layout)
        FrameLayout avatarLayout;
        @BindView(R.id.winner_card_root)
        LinearLayout winnerRoot;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
