/*
 * Shows a player a title and subtitle, passing the three fade timings straight to Bukkit.
 */
package me.obmevel.plugin.advancedscheduledtasks.utils;

import org.bukkit.entity.Player;

public class TitleUtils {
    // Times are in ticks.
    public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }
}
