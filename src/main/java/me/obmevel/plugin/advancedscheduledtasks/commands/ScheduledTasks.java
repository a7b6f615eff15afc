/*
 * Handles the advancedscheduledtasks command through three subcommands. execute shows a task's
 * titles and broadcast lines to every online player, then starts a repeating countdown that
 * updates the action bar each second and, on reaching zero, runs the task's commands from the
 * console. cancel stops a cancellable countdown early, and reload stops all countdowns and rereads
 * both YAML files. Task definitions come from ConfigUtils.getTasks(), and running_tasks holds the
 * scheduler id of each countdown in progress, which both blocks repeat execution and lets cancel
 * and reload stop it.
 */
package me.obmevel.plugin.advancedscheduledtasks.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.obmevel.plugin.advancedscheduledtasks.AdvancedScheduledTasks;
import me.obmevel.plugin.advancedscheduledtasks.utils.ActionBarUtils;
import me.obmevel.plugin.advancedscheduledtasks.utils.ConfigUtils;
import me.obmevel.plugin.advancedscheduledtasks.utils.MessageUtils;
import me.obmevel.plugin.advancedscheduledtasks.utils.TitleUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ScheduledTasks implements CommandExecutor, TabExecutor {
    /**
     * Maps task name to Bukkit scheduler id; a name is present only while its countdown runs, and
     * its presence makes execute refuse with Is_Running.
     */
    private Map<String, Integer> running_tasks = new HashMap<>();
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender.hasPermission("advancedscheduledtasks.admin")) {
            // Valid task names are the top-level keys of scheduled_tasks.yml, matched
            // case-sensitively.
            List<String> task_names = new ArrayList<>(ConfigUtils.getTasks().getKeys(false));
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("reload")) {
                    // Cancelled countdowns end without running their event commands or sending any
                    // finished message.
                    if (!running_tasks.isEmpty()) {
                        // Cancel running tasks
                        running_tasks.values().forEach(task_id -> Bukkit.getScheduler().cancelTask(task_id));
                        running_tasks.clear();
                    }
                    ConfigUtils.reload();
                    sender.sendMessage(MessageUtils.getMessage("Reload"));
                    return true;
                } else {
                    sender.sendMessage(MessageUtils.getMessage("Syntax_Error"));
                    return true;
                }
            } else if (args.length == 2) {
                if (args[0].equalsIgnoreCase("execute")) {
                    if (task_names.contains(args[1])) {
                        if (running_tasks.get(args[1]) == null) {
                            // The sender is told first, then titles and broadcasts go out before
                            // the timer starts, so players see them ahead of the first action bar.
                            sender.sendMessage(MessageUtils.getMessage("Task_Executed").replace("%task%", args[1]));
                            String titles = ConfigUtils.getTasks().getString(args[1] + ".titles");
                            // The titles value must contain a comma and is split at the first one,
                            // so "&aStart,&7In, soon" gives main "&aStart" and sub "&7In, soon".
                            String main_title = titles.substring(0, titles.indexOf(","));
                            String sub_title = titles.substring(main_title.length() + 1);
                            List<String> broadcasts = ConfigUtils.getTasks().getStringList(args[1] + ".broadcast");

                            // Start broadcasting
                            for (Player player : Bukkit.getOnlinePlayers()) {
                                TitleUtils.sendTitle(player, MessageUtils.tMC(main_title), MessageUtils.tMC(sub_title),10, 60, 10);
                                for (String broadcast : broadcasts) {
                                    player.sendMessage(MessageUtils.tMC(broadcast));
                                }
                            }

                            // Starts with no delay and repeats every 20 ticks, once per second on
                            // the main thread; its id is recorded now, before the first run.
                            running_tasks.put(args[1], new BukkitRunnable() {
                                // The countdown is read once when the runnable is built, so config
                                // edits do not change a countdown already under way.
                                int countdown = ConfigUtils.getTasks().getInt(args[1] + ".countdown"); // get countdown once
                                String actionbar = ConfigUtils.getTasks().getString(args[1] + ".actionbar");
                                List<String> event_commands = ConfigUtils.getTasks().getStringList(args[1] + ".event_commands");

                                @Override
                                public void run() {
                                    // Only the first run matches, because countdown is decremented
                                    // right after; that run records the same id again.
                                    if (countdown == ConfigUtils.getTasks().getInt(args[1] + ".countdown")) {
                                        // Saving task id
                                        running_tasks.put(args[1], getTaskId());
                                    }
                                    // Decrementing before display means a countdown of 3 shows 2,
                                    // 1 and 0 on runs at ticks 0, 20 and 40, and the commands fire
                                    // on the third run, about two seconds after execute. A
                                    // countdown below 1 goes negative and never reaches the finish
                                    // branch.
                                    countdown--;
                                    for (Player player : Bukkit.getOnlinePlayers()) {
                                        // Start broadcasting action bar
                                        ActionBarUtils.sendActionBar(player, MessageUtils.tMC(actionbar.replace("%countdown%", countdown + "")));
                                    }

                                    if (countdown == 0) {
                                        // Execute the commands
                                        for (String event_command : event_commands) {
                                            // Each command runs as the console, in list order,
                                            // regardless of who started the task.
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), event_command);
                                        }
                                        // Show the finished action bar to players
                                        for (Player player : Bukkit.getOnlinePlayers()) {
                                            ActionBarUtils.sendActionBar(player, MessageUtils.tMC(ConfigUtils.getConfig().getString("Messages.Task_Finished_Actionbar")));
                                        }

                                        // The finish notice goes to whoever ran execute, as
                                        // captured in this closure.
                                        sender.sendMessage(MessageUtils.getMessage("Task_Finished").replace("%task%", args[1]));
                                        // The timer is stopped from inside its own run, so this is
                                        // its last run.
                                        Bukkit.getScheduler().cancelTask(getTaskId());
                                        // Removing the task entry so it can be executed again
                                        running_tasks.remove(args[1]);
                                    }
                                }
                            }.runTaskTimer(AdvancedScheduledTasks.getInstance(), 0, 20).getTaskId());
                        } else {
                            sender.sendMessage(MessageUtils.getMessage("Is_Running"));
                        }
                    } else {
                        sender.sendMessage(MessageUtils.getMessage("Not_Exist"));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("cancel")) {
                    if (task_names.contains(args[1])) {
                        if (running_tasks.get(args[1]) != null) {
                            // getBoolean yields false when cancellable is absent, so a task must
                            // opt in to being cancelled.
                            if (ConfigUtils.getTasks().getBoolean(args[1] + ".cancellable")) {
                                sender.sendMessage(MessageUtils.getMessage("Task_Cancelled").replace("%task%", args[1]));
                                for (Player player : Bukkit.getOnlinePlayers()) {
                                    ActionBarUtils.sendActionBar(player, MessageUtils.tMC(ConfigUtils.getConfig().getString("Messages.Task_Cancelled_Actionbar")));
                                }
                                // The stored id is the one returned by runTaskTimer, so this stops
                                // the countdown before its commands run.
                                Bukkit.getScheduler().cancelTask(running_tasks.get(args[1]));
                                running_tasks.remove(args[1]);
                            } else {
                                sender.sendMessage(MessageUtils.getMessage("Cannot_Cancel").replace("%task%", args[1]));
                            }
                        } else {
                            sender.sendMessage(MessageUtils.getMessage("Not_Run"));
                        }
                    } else {
                        sender.sendMessage(MessageUtils.getMessage("Not_Exist"));
                    }
                    return true;
                } else {
                    // Falls through to return false, which makes Bukkit also show the command's
                    // usage text.
                    sender.sendMessage(MessageUtils.getMessage("Syntax_Error"));
                }
            } else {
                sender.sendMessage(MessageUtils.getMessage("Syntax_Error"));
            }
        } else {
            sender.sendMessage(MessageUtils.getMessage("No_Permission"));
        }
        // false is returned for a wrong argument count, an unknown two-argument subcommand or a
        // missing permission; every handled path returns true above.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Suggestions are offered only to senders with the advancedscheduledtasks permission.
        if (sender.hasPermission("advancedscheduledtasks")) {
            if (args.length == 1) {
                return Arrays.asList("execute", "cancel", "reload");
            } else if (args.length == 2) {
                if (args[0].equalsIgnoreCase("execute") || args[0].equalsIgnoreCase("cancel")) {
                    // Task names for the second argument come from the current tasks file, so they
                    // follow reloads.
                    return new ArrayList<>(ConfigUtils.getTasks().getKeys(false));
                }
            }
        }
        // null lets Bukkit fall back to its default suggestions.
        return null;
    }
}
