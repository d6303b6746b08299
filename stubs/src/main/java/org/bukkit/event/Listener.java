/*
 * Stand-in for Bukkit's Listener: a class whose @EventHandler methods are registered with the PluginManager.
 */
package org.bukkit.event;

public interface Listener {
}
