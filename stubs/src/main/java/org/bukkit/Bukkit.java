/*
 * Stand-in for Bukkit's static entry point: hands each call on to the running stand-in Server.
 */
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Bukkit {

    static Server server;

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        server.out.println(sender.getName() + " runs /" + commandLine);
        return server.dispatch(sender, commandLine);
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }
}
