package com.dalvavel.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dalvavel.GameTest;

import org.junit.jupiter.api.Test;

class SmokeTest extends GameTest {
    @Test void titleThenModules() {
        String out = run("screen", "click Client modules", "screen");
        assertTrue(out.contains("BloodTitleScreen"), out);
        assertTrue(out.contains("ClickGuiScreen"), out);
    }
}
