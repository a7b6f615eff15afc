// Stand-in for the server, not a game server: it loads a plug-in jar, ticks its scheduler, keeps
// the online players and takes console lines. Commands that no plug-in registers are only printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager plugin_manager = new PluginManager();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    // The console has every permission; its messages are printed as they are.
    final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server() {
        Bukkit.server = this;
    }

    // java -jar bukkit-standin.jar <plug-in jar>: ticks 20 times a second and runs each console
    // line on this thread.
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            long start = System.currentTimeMillis();
            server.scheduler.tick();
            while (in.ready()) {
                try {
                    server.console(in.readLine());
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                }
            }
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }

    // Loads plugin.yml and the main class through the loader; the data folder is plugins/<name>/.
    public void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().forEach((name, command) ->
                commands.put(name, new PluginCommand((String) command.getOrDefault("usage", "/<command>"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File("plugins", description.getName()));
        plugin.onEnable();
    }

    // The server's own words: join, op, sudo, tab and stop; any other line is a command.
    void console(String line) {
        String[] words = line.trim().split(" +", 3);
        Player player = players.get(words.length > 1 ? words[1] : "");
        if (words[0].equals("stop")) {
            System.out.println("Stopping the server");
            System.exit(0);
        } else if (words[0].equals("join")) {
            join(words[1]);
        } else if (words[0].equals("tab")) {
            System.out.println(tabComplete(console, line.substring(line.indexOf("tab") + 4)));
        } else if (!words[0].equals("op") && !words[0].equals("sudo")) {
            dispatchCommand(console, line);
        } else if (player == null) {
            System.out.println("No player online by that name");
        } else if (words[0].equals("op")) {
            player.setOp(true);
            System.out.println("Made " + words[1] + " a server operator");
        } else {
            dispatchCommand(player, words[2]);
        }
    }

    public Player join(String name) {
        Player player = new Player(name);
        players.put(name, player);
        System.out.println(name + " joined the game");
        plugin_manager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            System.out.println("Ran command: " + line);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // What the command's completer returns; where that is null, the online players' names.
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        List<String> names = command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return names != null ? names : new ArrayList<>(players.keySet());
    }

    public PluginManager getPluginManager() {
        return plugin_manager;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}
