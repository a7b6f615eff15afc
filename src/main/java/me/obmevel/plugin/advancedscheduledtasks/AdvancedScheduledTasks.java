/*
 * Starts the plugin: onEnable records the shared instance, prepares the two YAML files, registers
 * the command handler, tab completer and join listener, logs a startup banner, then runs the
 * console update check.
 */
package me.obmevel.plugin.advancedscheduledtasks;

import me.obmevel.plugin.advancedscheduledtasks.commands.ScheduledTasks;
import me.obmevel.plugin.advancedscheduledtasks.listeners.UpdateListener;
import me.obmevel.plugin.advancedscheduledtasks.update.UpdateChecker;
import me.obmevel.plugin.advancedscheduledtasks.utils.ConfigUtils;
import me.obmevel.plugin.advancedscheduledtasks.utils.MessageUtils;

import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedScheduledTasks extends JavaPlugin {
    private static AdvancedScheduledTasks instance;

    @Override
    public void onEnable() {
        // This must come first, because ConfigUtils and UpdateChecker copy getInstance() into
        // static fields when their classes load, and an unset instance would leave them holding
        // null.
        instance = this;
        // Configuration Files
        ConfigUtils.setup();
        // Commands
        getCommand("advancedscheduledtasks").setExecutor(new ScheduledTasks());
        // This is a second instance, which works because tab completion reads only the config,
        // never running_tasks.
        getCommand("advancedscheduledtasks").setTabCompleter(new ScheduledTasks());
        // Listeners
        getServer().getPluginManager().registerEvents(new UpdateListener(), this);
        // Info message
        MessageUtils.info("----------------------------------------");
        MessageUtils.info("AdvancedScheduledTasks v" + this.getDescription().getVersion());
        MessageUtils.info("Author: Jordan_Vale");
        MessageUtils.info("Plugin is enabled!");
        MessageUtils.info("----------------------------------------");
        // Update Checker
        UpdateChecker.check();
    }

    public static AdvancedScheduledTasks getInstance() {
        return instance;
    }
}
