/*
 * Stand-in for HoloAPI's HologramFactory. The hologram renderer is not rebuilt: build() prints, through the
 * server console, the hologram's text and where it stands.
 */
package com.dsh105.holoapi.api;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class HologramFactory {

    private Vector location;
    private String worldName;
    private String[] text;

    public HologramFactory(JavaPlugin owner) {
    }

    public HologramFactory withLocation(Vector location, String worldName) {
        this.location = location;
        this.worldName = worldName;
        return this;
    }

    public HologramFactory withText(String... text) {
        this.text = text;
        return this;
    }

    public void build() {
        Bukkit.getConsoleSender().sendMessage("hologram at " + worldName + " " + location + ": " + String.join(" / ", text));
    }
}
