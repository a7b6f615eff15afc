// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private Logger logger;
    private File dataFolder;

    // Called by the server before onEnable.
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        String name = description.getName();
        logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                // The message is printed unformatted, so log parameters are not filled in as
                // Bukkit's logging would.
                System.out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            public void flush() {}

            public void close() {}
        });
    }

    public void onEnable() {
    }

    public PluginCommand getCommand(String name) {
        return server.getCommand(name);
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }
}
