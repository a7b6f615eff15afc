/*
 * Wraps the plugin logger at three levels and builds chat text, translating & colour codes into
 * Minecraft formatting codes.
 */
package me.obmevel.plugin.advancedscheduledtasks.utils;

import me.obmevel.plugin.advancedscheduledtasks.AdvancedScheduledTasks;

import org.bukkit.ChatColor;

public class MessageUtils {
    public static void warn(String warn) {
        AdvancedScheduledTasks.getInstance().getLogger().warning(warn);
    }
    public static void info(String info) {
        AdvancedScheduledTasks.getInstance().getLogger().info(info);
    }
    public static void error(String error) {AdvancedScheduledTasks.getInstance().getLogger().severe(error);}
    public static String getMessage(String path) {
        // Reads Settings.Prefix and Messages.<path>, for example Messages.Reload, joins them, then
        // translates colour codes; a missing key shows up as the word null.
        return tMC(ConfigUtils.getConfig().getString("Settings.Prefix") + ConfigUtils.getConfig().getString("Messages." + path));
    }
    public static String tMC(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
