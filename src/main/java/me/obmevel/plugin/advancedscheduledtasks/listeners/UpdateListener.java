/*
 * Runs the player update check on every join; that check honours Settings.Update_Checker and
 * messages only the joining player when a newer version exists.
 */
package me.obmevel.plugin.advancedscheduledtasks.listeners;

import me.obmevel.plugin.advancedscheduledtasks.update.UpdateChecker;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateListener implements Listener {
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        UpdateChecker.check(e.getPlayer());
    }
}
