package com.dalvavel;

import com.dalvavel.config.ClientConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;

public abstract class GameTest {
    protected static final Path DIR;
    protected static final Minecraft mc;

    static {
        try {
            // One client is started per JVM, in a fresh temp directory, and shared by every
            // subclass through this static block.
            DIR = Files.createTempDirectory("blood-game");
            mc = Main.start(DIR, "Player");
        } catch (IOException e) {
            // Static initializers cannot throw checked exceptions, so the IO failure is rethrown
            // unchecked.
            throw new UncheckedIOException(e);
        }
    }

    @BeforeEach
    protected void reset() {
        // Each test starts from the menus with default options and no open screen.
        if (mc.level != null) run("leave");
        DalvaVel.apply(new ClientConfig());
        mc.gui.setScreen(null);
    }

    protected static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        // Outputs are joined in command order, so callers can match sequences across commands.
        for (String line : lines) out.append(Main.run(line));
        return out.toString();
    }
}
