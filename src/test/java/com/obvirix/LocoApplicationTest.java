package com.obvirix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obvirix.models.Question;
import com.obvirix.models.coins.Coin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocoApplicationTest {

    @Test
    public void questionWithoutCoinDataShowsTheStoredBalance() {
        LocoApplication.attach(RuntimeEnvironment.getApplication());
        Question question = new Question();
        assertEquals(0, question.getCurrentCoins());

        LocoApplication.getInstance().getPreferences().getCoins().set(new Coin(120, 900));
        assertEquals(120, question.getCurrentCoins());
        assertEquals(900, question.getTotalCoins());

        question.coinData = new Coin(5, 7);
        assertEquals(5, question.getCurrentCoins());
        assertEquals(7, question.getTotalCoins());
    }

    @Test
    public void signingOutZeroesTheBalanceThatScreensFollow() {
        LocoApplication app = LocoApplication.getInstance();
        app.getPreferences().getCoins().set(new Coin(120, 900));
        long[] shown = new long[2];
        app.fetchCoins((balance, total) -> shown[0] = balance).unsubscribe();
        assertEquals(120, shown[0]);

        app.signOut(new LocoApplication.LogoutCallback() {
            public void onLogout() {
            }

            public void onError(Throwable t) {
                throw new AssertionError(t);
            }
        });
        // the next screen follows the signed-out balance
        app.fetchCoins((balance, total) -> {
            shown[0] = balance;
            shown[1] = total;
        });
        assertArrayEquals(new long[]{0, 0}, shown);
    }
}
