package com.obvirix;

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
}
