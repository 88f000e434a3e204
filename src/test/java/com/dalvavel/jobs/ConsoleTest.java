/*
 * Starts the game as a separate JVM and drives it through standard input, then checks its merged
 * output and the saved config file. game copies the current JVM's java command, -javaagent
 * argument and classpath, passes the temp directory as the game directory, writes a script,
 * optionally waits until the config holds a given text, then writes the rest and closes input. The
 * second test edits the saved JSON between two runs to check that out-of-range and partial values
 * are repaired on load.
 */
package com.dalvavel.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConsoleTest {
    /**
     * A fresh directory per test, so the first run starts with no config.
     */
    @TempDir Path dir;

    private String game(String script, String saved, String more) throws Exception {
        // The child needs the same agent as this JVM; orElseThrow fails the test if none is
        // present.
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent:")).findFirst().orElseThrow();
        Process p = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(), "-Djoml.nounsafe=true", agent,
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", dir.toString()).redirectErrorStream(true).start();
        try (Writer in = p.outputWriter()) {
            in.write(script);
            in.flush();
            // When saved is given, polls every 50 ms for up to 400 rounds (20 s) until the config
            // holds that text, so the next commands run only after the change is on disk.
            for (int i = 0; saved != null && !(Files.exists(file()) && Files.readString(file()).contains(saved)); i++) {assertTrue(i < 400); Thread.sleep(50);}
            // Leaving the try block closes the writer, which ends the child's input after more.
            in.write(more);
        }
        // Output is read to its end before waitFor, and the exit code must be 0.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    private Path file() {return dir.resolve("config/dalvavel/config.json");}

    @Test void j1StartCommandLoadsTheModThenShowsTitleAndModules() throws Exception {
        String out = game("screen\nclick Client modules\nscreen\ncommand bloodperf\nbind gui F7\n", null, "quit\n");
        // The title screen dump must come before the modules screen dump in the output.
        int title = out.indexOf("BloodTitleScreen \"Blood Client\"\n1. BloodButton \"Singleplayer\"");
        assertTrue(out.contains("No Blood config") && out.contains("[BloodPerf] Performance engine ready") && out.contains("Blood Client alpha initialized")
                && title > 0 && out.indexOf("ClickGuiScreen \"Modules\"\n1. BloodButton \"Close\"") > title && out.contains("result: 1")
                && out.contains("key.dalvavel.gui = F7") && out.endsWith("stopped\n") && Files.exists(file()), out);
    }

    @Test void j41ConfigSavedOnChangeAndQuitLoadedAndRepaired() throws Exception {
        String out = game("click Settings\nclick Appearance\nclick Theme\n", "\"theme\": \"Midnight\"", "type 1 light\nclick Light mode\nkey ESCAPE\nkey ESCAPE\nclick Quit\nclick Yes\n");
        String json = Files.readString(file());
        assertTrue(out.contains("-> BloodConfirmScreen \"Quit Blood Client?\"") && json.contains("\"theme\": \"Midnight\"") && json.contains("\"light_mode\": true"), out + json);
        // Corrupts the file: ui_volume becomes 7, the fps entry keeps only x and y, and one
        // waypoint is added.
        Files.writeString(file(), json.replace("\"ui_volume\": 0.5", "\"ui_volume\": 7").replaceFirst("\"fps\": \\{[^}]*}", "\"fps\": {\"x\": 0.5, \"y\": 0.5}")
                .replace("\"waypoints\": []", "\"waypoints\": [{\"name\": \"Home\", \"scope\": \"w\", \"dimension\": \"minecraft:overworld\", \"x\": 1, \"y\": 64, \"z\": 2, \"color\": \"#FF0000\"}]"));
        out = game("click Settings\nclick Appearance\nscreen\ntype 1 click volume\n", null, "screen\nquit\n");
        assertTrue(!out.contains("No Blood config") && out.contains("\"Theme: Midnight\"") && out.contains("\"Click volume: 1.00\""), out);
        json = Files.readString(file());
        // ui_volume 7 must come back as 1.0, and the fps entry must be filled with scale 1.0,
        // opacity 1.0 and background true.
        assertTrue(json.contains("\"ui_volume\": 1.0") && json.contains("\"visible\": true")
                && json.matches("(?s).*\"fps\": \\{\\s*\"x\": 0.5,\\s*\"y\": 0.5,\\s*\"scale\": 1.0,\\s*\"opacity\": 1.0,\\s*\"background\": true.*"), json);
    }
}
