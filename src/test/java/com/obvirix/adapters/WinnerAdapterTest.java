package com.obvirix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import agency.tango.android.avatarview.AvatarPlaceholder;

import com.obvirix.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WinnerAdapterTest {

    @Test
    public void winnerCardShowsNamePrizeAndPlaceholderAvatar() {
        Context context = RuntimeEnvironment.getApplication();
        User winner = new User();
        winner.username = "asha";
        winner.won = "500";
        WinnerAdapter adapter = new WinnerAdapter(context, Collections.singletonList(winner));

        WinnerAdapter.ViewHolder holder = (WinnerAdapter.ViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("asha", holder.mName.getText().toString());
        assertEquals("\u20b9500", holder.mAmount.getText().toString());
        assertTrue(holder.mAvatar.getDrawable() instanceof AvatarPlaceholder);
    }
}
