// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

// What a player is sent is printed with its name.
public class Player implements CommandSender {
    private final String name;
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // All permissions when op, none otherwise.
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        show("chat", message);
    }

    /**
     * The fade times are ignored, and only the texts are printed.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title", title);
        show("subtitle", subtitle);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    private void show(String kind, String text) {
        System.out.println("[" + name + "] " + kind + ": " + text);
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            show(type.name().toLowerCase().replace('_', ' '), BaseComponent.toPlainText(components));
        }
    }
}
