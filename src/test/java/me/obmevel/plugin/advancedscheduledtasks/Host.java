package me.obmevel.plugin.advancedscheduledtasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;

// Runs the plug-in in the stand-in server inside the test's JVM and keeps what is printed.
class Host {
    static final File data_folder = new File("plugins/AdvancedScheduledTasks");
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    static Server server;

    // Enables the plug-in with this config.yml; scheduled_tasks.yml comes from the jar.
    static void enable(String config) throws Exception {
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        data_folder.mkdirs();
        new File(data_folder, "scheduled_tasks.yml").delete();
        Files.writeString(new File(data_folder, "config.yml").toPath(), config);
        server = new Server();
        server.load(Host.class.getClassLoader());
    }

    // A file as the jar bundles it.
    static String bundled(String name) throws IOException {
        return Files.readString(new File("classes", name).toPath());
    }

    // What was printed since the last call.
    static String printed() {
        synchronized (printed) {
            String text = printed.toString(StandardCharsets.UTF_8);
            printed.reset();
            return text;
        }
    }

    // Runs "advancedscheduledtasks <args>" as the console and returns what that printed.
    static String command(String args) {
        printed();
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "advancedscheduledtasks " + args);
        return printed();
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            Bukkit.getScheduler().tick();
        }
    }
}
