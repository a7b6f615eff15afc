/*
 * Owns config.yml and scheduled_tasks.yml in the plugin's data folder. setup creates the folder,
 * copies each bundled default only when that file is absent, and parses both. reload reparses the
 * same File objects, so setup must run first. The getters return whichever parsed object is
 * current.
 */
package me.obmevel.plugin.advancedscheduledtasks.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import me.obmevel.plugin.advancedscheduledtasks.AdvancedScheduledTasks;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigUtils {
    private static final AdvancedScheduledTasks plugin = AdvancedScheduledTasks.getInstance();
    private static File dataFolder, configFile, tasksFile;
    private static FileConfiguration configConfig, tasksConfig;

    // Create files
    public static void setup() {
        // Makes the data folder
        dataFolder = plugin.getDataFolder();
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }
        // Creates config.yml
        configFile = new File(dataFolder, "config.yml");
        if (!configFile.exists()) {
            // Existing files are never overwritten, so user edits survive restarts; a failed copy
            // is only logged, and loading still goes ahead below.
            try (InputStream in = plugin.getClass().getClassLoader().getResourceAsStream("config.yml")) { // Makes the config file
                Files.copy(in, configFile.toPath());
            }
            catch (IOException e) {
                MessageUtils.warn("File \"config.yml\" failed to create.");
            }
        }
        configConfig = YamlConfiguration.loadConfiguration(configFile);
        // Makes scheduled_tasks.yml
        tasksFile = new File(dataFolder, "scheduled_tasks.yml");
        if (!tasksFile.exists()) {
            try (InputStream in = plugin.getClass().getClassLoader().getResourceAsStream("scheduled_tasks.yml")) { // Makes the tasks file
                Files.copy(in, tasksFile.toPath());
            }
            catch (IOException e) {
                MessageUtils.warn("File \"scheduled_tasks.yml\" failed to create.");
            }
        }
        tasksConfig = YamlConfiguration.loadConfiguration(tasksFile);
    }

    // Reload files
    public static void reload() {
        // Both configs are replaced with new objects, so callers should call the getters again
        // rather than keep an old reference.
        configConfig = YamlConfiguration.loadConfiguration(configFile);
        tasksConfig = YamlConfiguration.loadConfiguration(tasksFile);
    }

    public static FileConfiguration getConfig() {
        return configConfig;
    }

    public static FileConfiguration getTasks() {
        return tasksConfig;
    }
}
