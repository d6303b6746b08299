/*
 * Stand-in for Bukkit's Command: the command that the server hands to a plug-in's onCommand with its label.
 */
package org.bukkit.command;

public class Command {
}
