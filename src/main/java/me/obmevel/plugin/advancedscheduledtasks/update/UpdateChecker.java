/*
 * Fetches the latest published version over HTTP and reports it when it differs from the running
 * one. getLatestVersion reads on an async scheduler thread and passes the reply's first token to a
 * callback. Both check methods gate this on Settings.Update_Checker, then either log a console
 * warning or message one player.
 */
package me.obmevel.plugin.advancedscheduledtasks.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import me.obmevel.plugin.advancedscheduledtasks.AdvancedScheduledTasks;
import me.obmevel.plugin.advancedscheduledtasks.utils.ConfigUtils;
import me.obmevel.plugin.advancedscheduledtasks.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class UpdateChecker {
    /**
     * This field is captured when the class loads, so it relies on the plugin instance being set
     * before the first check.
     */
    private static AdvancedScheduledTasks plugin = AdvancedScheduledTasks.getInstance();
    private int resourceId;
    public UpdateChecker(int resourceId) {
        this.resourceId = resourceId;
    }

    public void getLatestVersion(Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // The base address can be overridden with the advancedscheduledtasks.update_url system
            // property, and the resource id is appended as is.
            try (InputStream inputStream = new URL(System.getProperty("advancedscheduledtasks.update_url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId).openStream();
                 Scanner scanner = new Scanner(inputStream)) {
                // An empty reply calls no callback and an IOException is only logged, so in either
                // case the check reports nothing.
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException e) {
                MessageUtils.warn("Could not look for updates: " + e.getMessage());
            }
        });
    }

    public static void check() {
        if (ConfigUtils.getConfig().getBoolean("Settings.Update_Checker")) {
            new UpdateChecker(105409).getLatestVersion(version -> {
                // The running version counts as current when its string contains the fetched one,
                // so running 1.2.1 gives no warning against a fetched 1.2 but warns against 1.3.
                if (!plugin.getDescription().getVersion().contains(version)) {
                    MessageUtils.warn("There is a newer version available! The latest version: v" + version + ", you are using: v" + plugin.getDescription().getVersion());
                }
            });
        }
    }

    public static void check(Player player) {
        if (ConfigUtils.getConfig().getBoolean("Settings.Update_Checker")) {
            new UpdateChecker(105409).getLatestVersion(version -> {
                if (!plugin.getDescription().getVersion().contains(version)) {
                    player.sendMessage(MessageUtils.tMC(ConfigUtils.getConfig().getString("Settings.Prefix") +
                            "&aThere is a newer version available! The latest version: v" + version + ", you are using: v" + plugin.getDescription().getVersion()));
                }
            });
        }
    }
}
