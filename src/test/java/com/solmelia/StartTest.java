package com.solmelia;

import com.solmelia.activity.Find;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends GameTest {
    @Test
    public void launchReachesGameWithServerDown() {
        Find find = startGame();
        assertEquals("第1关", find.roundText.getText().toString());
    }
}
