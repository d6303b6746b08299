/*
 * Stand-in for Bukkit's ChatColor: the colour and format codes the plug-in uses, written as "§" and the code.
 */
package org.bukkit;

public enum ChatColor {
    WHITE('f'), GRAY('7'), LIGHT_PURPLE('d'), GOLD('6'), RED('c'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
