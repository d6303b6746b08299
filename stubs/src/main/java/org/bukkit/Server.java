/*
 * Stand-in for the Minecraft server that hosts Bukkit plug-ins. It is no game server: it holds the world "world"
 * with the blocks set in it, the players named on its console and the mobs spawned there. It loads one plug-in
 * jar (or classes folder) through its plugin.yml, enables it with the data folder plugins/<name>/, and turns
 * console lines into players' commands and clicks, spawns and deaths, printing what comes back.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final PrintStream out;
    final CommandSender console;
    private final File folder;
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<Integer, LivingEntity> mobs = new HashMap<>();
    private int nextMobId = 1;

    /** A server working in the given folder, printing to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        console = new CommandSender("CONSOLE", out);
        Bukkit.server = this;
        new File(folder, "plugins").mkdirs();
    }

    /** Usage: Server <plug-in jar>; then reads console lines from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.load(new File(args[0]));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            server.run(line);
        }
    }

    /** Loads the plug-in from its jar or classes folder through its plugin.yml, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins" + File.separator + description.get("name")));
        ((Map<String, Object>) description.get("commands")).keySet().forEach(name -> commands.put(name.toLowerCase(), plugin));
        out.println("Enabling " + description.get("name") + " " + description.get("version"));
        plugin.onEnable();
    }

    /** Does what one console line says: see the README for the lines. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (line.isBlank()) {
                return;
            } else if (words[0].equals("op")) {
                player(words[1]).setOp(true);
                out.println(words[1] + " is now an operator");
            } else if (words[0].equals("block")) {
                block(words, 1).setType(Material.valueOf(words[4]));
            } else if (words[0].equals("spawn")) {
                LivingEntity mob = new LivingEntity(nextMobId, EntityType.valueOf(words[1]));
                mobs.put(nextMobId++, mob);
                pluginManager.callEvent(new CreatureSpawnEvent(mob, CreatureSpawnEvent.SpawnReason.valueOf(words[2])));
                out.println("spawned " + mob);
            } else if (words[0].equals("kill")) {
                LivingEntity mob = mobs.remove(Integer.valueOf(words[1]));
                mob.setFallDistance(words.length > 2 ? Float.parseFloat(words[2]) : 0);
                List<ItemStack> drops = new ArrayList<>();
                pluginManager.callEvent(new EntityDeathEvent(mob, drops));
                drops.removeIf(Objects::isNull);
                out.println("killed " + mob + "; drops " + drops);
            } else if (words[1].startsWith("/")) {
                dispatch(player(words[0]), String.join(" ", Arrays.copyOfRange(words, 1, words.length)).substring(1));
            } else if (words[1].equals("hold")) {
                player(words[0]).setHeldItemSlot(Integer.parseInt(words[2]));
            } else if (words[1].equals("inv")) {
                out.println(player(words[0]).getInventory());
            } else {
                PlayerInteractEvent click = new PlayerInteractEvent(player(words[0]), Action.valueOf(words[1].toUpperCase() + "_CLICK_BLOCK"), block(words, 2));
                pluginManager.callEvent(click);
                out.println(words[0] + " " + words[1] + " click " + (click.isCancelled() ? "cancelled" : "not cancelled"));
            }
        } catch (Exception e) {
            out.println("Cannot do \"" + line + "\": " + e);
        }
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, n -> {
            out.println(n + " joins");
            return new Player(n, out);
        });
    }

    private Block block(String[] words, int from) {
        return new Block(world, Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** Hands the command to the plug-in that declares it, with the label as typed. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(title, size);
    }
}
