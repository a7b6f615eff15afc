/*
 * Drives the plug-in through its console command with two players online and checks the exact text
 * printed to the console and to each player. Host.enable runs once in start, so every test shares
 * one plug-in, with Alex an operator and Bea not. Time passes only through ticks, so the countdown
 * can be checked at exact tick counts. The reload after each test stops any task a test left
 * running. The tests rely on the restart and event tasks of the bundled scheduled_tasks.yml.
 */
package me.obmevel.plugin.advancedscheduledtasks;

import static me.obmevel.plugin.advancedscheduledtasks.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScheduledTasksTest {
    static Player alex, bea;

    @BeforeAll
    static void start() throws Exception {
        // An existing config.yml, here without the update check, stays as it is.
        enable(bundled("config.yml").replace("Update_Checker: true", "Update_Checker: false"));
        alex = server.join("Alex");
        alex.setOp(true);
        bea = server.join("Bea");
    }

    @AfterEach
    void stopTasks() {
        // Without this, a countdown started in one test would keep printing into the next test's
        // output.
        command("reload");
    }

    @Test
    void enableCopiesOnlyMissingFiles() throws Exception {
        assertEquals(bundled("scheduled_tasks.yml"), Files.readString(data_folder.toPath().resolve("scheduled_tasks.yml")));
        assertTrue(Files.readString(data_folder.toPath().resolve("config.yml")).contains("Update_Checker: false"));
    }

    @Test
    void executeShowsCountdownThenRunsCommands() {
        // The start message and the first countdown step, at 10 seconds, are both printed during
        // the dispatch itself.
        String out = command("execute restart");
        assertTrue(out.contains("§8[§6AdvancedScheduledTasks§8] §aTask §erestart §ahas been executed."), out);
        assertTrue(command("execute restart").contains("This task is already running."));
        for (String name : List.of("Alex", "Bea")) {
            // For each player, the four lines must come one after another.
            assertTrue(out.contains("[" + name + "] title: §cServer restart\n[" + name + "] subtitle: §7in 10 seconds\n"
                    + "[" + name + "] chat: §cThe server restarts in 10 seconds.\n[" + name + "] chat: §7Find a safe place!\n"), out);
        }
        // The first countdown run comes one tick after the execute and shows 9. Runs then follow
        // every 20 ticks, so ticks 2 to 20 print nothing and tick 21 shows 8.
        ticks(1);
        assertEquals("[Alex] action bar: Restart in 9 seconds\n[Bea] action bar: Restart in 9 seconds\n", printed());
        ticks(19);
        assertEquals("", printed());
        ticks(1);
        assertTrue(printed().contains("Restart in 8 seconds"));
        // The runs at ticks 1, 21, … 181 show 9 down to 0. The run at tick 181 also sends the
        // task's commands, which no plug-in registers, so the server only prints them, and then
        // the finish is announced.
        ticks(160);
        assertTrue(printed().endsWith("[Bea] action bar: Restart in 0 seconds\nRan command: save-all\nRan command: say The server restarts now.\n"
                + "[Alex] action bar: The task has finished!\n[Bea] action bar: The task has finished!\n"
                + "§8[§6AdvancedScheduledTasks§8] §aTask §erestart §ahas finished.\n"));
        // A finished task prints nothing more and can be executed again.
        ticks(100);
        assertEquals("", printed());
        assertTrue(command("execute restart").contains("has been executed."));
        assertTrue(command("execute party").contains("This task does not exist."));
    }

    @Test
    void cancelStopsOnlyRunningCancellableTasks() {
        assertTrue(command("cancel restart").contains("This task is not running."));
        command("execute restart");
        // 21 ticks reach the second countdown run, so the task is mid-countdown when it is
        // cancelled.
        ticks(21);
        String out = command("cancel restart");
        assertTrue(out.contains("Task §erestart §chas been cancelled.") && out.contains("[Bea] action bar: The task has been cancelled!"), out);
        // No output over 200 ticks shows that the commands never ran after the cancel.
        ticks(200);
        assertEquals("", printed());
        assertTrue(command("execute restart").contains("has been executed."));

        command("execute event");
        // The bundled event task refuses to be cancelled, so it keeps running until the reload
        // after this test.
        assertTrue(command("cancel event").contains("Task §eevent §ccannot be cancelled."));
        assertTrue(command("cancel party").contains("This task does not exist."));
    }

    @Test
    void reloadStopsTasksAndRereadsFiles() throws Exception {
        Path tasks = new File(data_folder, "scheduled_tasks.yml").toPath();
        command("execute restart");
        // A single task named party replaces the bundled ones while restart is still running.
        Files.writeString(tasks, "party:\n  titles: 'Party,now'\n  countdown: 1\n  actionbar: '%countdown%'\n");
        try {
            assertTrue(command("reload").contains("The configuration files have been reloaded."));
            // No output over 200 ticks shows that the reload stopped restart before its commands
            // ran.
            ticks(200);
            assertEquals("", printed());
            assertTrue(command("execute party").contains("Task §eparty §ahas been executed."));
        } finally {
            // Restoring the file in finally lets the reload after this test bring back restart and
            // event, even if an assertion failed.
            Files.writeString(tasks, bundled("scheduled_tasks.yml"));
        }
    }

    @Test
    void permissionAndSyntaxAnswers() {
        // The server sends this usage text whenever the plug-in's executor returns false.
        String usage = "/advancedscheduledtasks <reload|execute|cancel> [task]\n";
        printed();
        server.dispatchCommand(bea, "advancedscheduledtasks execute event");
        // Bea is not an operator, so she is refused, and because the executor returns false she is
        // also sent the usage.
        assertEquals("[Bea] chat: §8[§6AdvancedScheduledTasks§8] §cYou do not have permission to do this.\n[Bea] chat: " + usage, printed());
        assertTrue(command("").endsWith("Wrong syntax!\n" + usage));
        assertTrue(command("run event").endsWith("Wrong syntax!\n" + usage));
        // A known subcommand without a task gives only the syntax line and no usage, so here the
        // executor returns true.
        assertTrue(command("execute").endsWith("Wrong syntax!\n"));
    }

    @Test
    void tabCompletesSubcommandsThenTasks() {
        assertEquals(List.of("execute", "cancel", "reload"), server.tabComplete(alex, "advancedscheduledtasks "));
        assertEquals(List.of("restart", "event"), server.tabComplete(alex, "advancedscheduledtasks execute "));
        // The subcommand is matched without regard to case, and the task names are not filtered by
        // the typed prefix r.
        assertEquals(List.of("restart", "event"), server.tabComplete(alex, "advancedscheduledtasks CANCEL r"));
        // Reload takes no task, so the plug-in offers nothing and the server falls back to the
        // online players' names.
        assertEquals(List.of("Alex", "Bea"), server.tabComplete(alex, "advancedscheduledtasks reload "));
        // Bea lacks permission, and she gets the same fallback.
        assertEquals(List.of("Alex", "Bea"), server.tabComplete(bea, "advancedscheduledtasks "));
    }
}
