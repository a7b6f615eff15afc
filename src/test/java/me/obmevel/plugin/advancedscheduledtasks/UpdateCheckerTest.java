/*
 * Checks the plug-in's update lookup against a local HTTP server that answers from the versions
 * map, reading what the console and a joining player are sent. start points the lookup at that
 * server and enables the plug-in with the check on. Each test then changes the map, sets off a
 * lookup and calls looked to wait for the result.
 */
package me.obmevel.plugin.advancedscheduledtasks;

import static me.obmevel.plugin.advancedscheduledtasks.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import me.obmevel.plugin.advancedscheduledtasks.update.UpdateChecker;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.UpdateServer;

class UpdateCheckerTest {
    /**
     * Maps each resource id to its latest version. It is concurrent because the HTTP server reads
     * it on its own threads while tests change it.
     */
    static final Map<String, String> versions = new ConcurrentHashMap<>(Map.of("105409", "1.1"));
    static final String newer = "There is a newer version available! The latest version: v1.1, you are using: v1.0";
    static String at_enable;

    @BeforeAll
    static void start() throws Exception {
        int port = UpdateServer.start(0, versions).getAddress().getPort();
        // The URL ends in resource=, the query from which the local server reads the resource id.
        System.setProperty("advancedscheduledtasks.update_url", "http://127.0.0.1:" + port + "/legacy/update.php?resource=");
        enable(bundled("config.yml"));
        at_enable = looked();
    }

    // What was printed once the lookups asked so far are done: async tasks run in turn.
    static String looked() throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        // This empty task is queued behind any pending lookup, so once it completes, those lookups
        // have printed.
        Bukkit.getScheduler().runTaskAsynchronously(null, () -> done.complete(null));
        done.get();
        return printed();
    }

    @Test
    void newerVersionWarnsConsoleAndJoiningPlayer() throws Exception {
        assertTrue(at_enable.contains("[WARNING] [AdvancedScheduledTasks] " + newer), at_enable);
        // Set again because other tests change the map.
        versions.put("105409", "1.1");
        server.join("Alex");
        assertTrue(looked().contains("[Alex] chat: §8[§6AdvancedScheduledTasks§8] §a" + newer));
    }

    @Test
    void installedVersionWarnsNobody() throws Exception {
        // 1.0 is the installed version, so no warning is printed.
        versions.put("105409", "1.0");
        UpdateChecker.check();
        assertEquals("", looked());
    }

    @Test
    void unknownResourceIsLogged() throws Exception {
        // An empty map makes the server answer 404.
        versions.clear();
        UpdateChecker.check();
        assertTrue(looked().contains("[WARNING] [AdvancedScheduledTasks] Could not look for updates"));
    }

    @Test
    void disabledCheckAsksNothing() throws Exception {
        versions.put("105409", "1.1");
        Path config = new File(data_folder, "config.yml").toPath();
        Files.writeString(config, bundled("config.yml").replace("Update_Checker: true", "Update_Checker: false"));
        // The reload applies Update_Checker: false before the check and the join below.
        command("reload");
        UpdateChecker.check();
        server.join("Cy");
        Files.writeString(config, bundled("config.yml"));
        // The config is restored and reloaded before reading, so later tests run with the check
        // on.
        command("reload");
        assertFalse(looked().contains(newer));
    }
}
