/*
 * Creates default YAML files in the plugin's data folder, loads them into static caches, records
 * new chests and fills chest inventories with random loot. The create methods write defaults only
 * when a file is absent, and do nothing to an existing file. cacheCmds copies each rarity's
 * command list into lists on LootChest, and cacheChests copies saved locations into
 * Handlers.cachedChests. updateChest appends a chest record that cacheChests later reads, and
 * popChest reads Items.yml afresh on every call. Every method uses the static plugin field, so the
 * constructor must run before any of them.
 */
package com.MeltaRia.LootChest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigManager
{

    /**
     * Set only by the constructor and shared by all static methods; until it is set, any method
     * here throws a NullPointerException when it asks for the data folder.
     */
    static LootChest plugin;

    public ConfigManager(LootChest instance)
    {
        plugin = instance;
    }

    public static void createChestFile() throws IOException
    {
        File chestFile = new File(plugin.getDataFolder() + File.separator + "Chests.yml");
        if (!chestFile.exists())
        {
            // The empty file is created first so loadConfiguration has a file to read; the
            // defaults are then written with save.
            chestFile.createNewFile();
            System.out.println("[LOOTCHEST]: Creating Chest Config.....");
            FileConfiguration fc = YamlConfiguration.loadConfiguration(chestFile);

            // Example Chest
            fc.set("Chests.X.type", "NORMAL");
            // The sample chest uses the key X rather than a number, so the index scans in
            // updateChest and cacheChests never see it.
            fc.set("Chests.X.worldName", "world");
            fc.set("Chests.X.x", 0);
            fc.set("Chests.X.y", 0);
            fc.set("Chests.X.z", 0);

            fc.save(chestFile);
            System.out.println("[LOOTCHEST]: Creating Chest Config.....COMPLETE");
        }
    }

    public static void createItemFile() throws IOException
    {
        File itemFile = new File(plugin.getDataFolder() + File.separator + "Items.yml");
        if (!itemFile.exists())
        {
            itemFile.createNewFile();
            System.out.println("[LOOTCHEST]: Creating Item Config.....");
            FileConfiguration fc = YamlConfiguration.loadConfiguration(itemFile);

            // Amount is the number of numbered entries under each rarity, and popChest picks an
            // index in 0 to Amount minus 1. Enchantment keys must also run 0, 1, 2 without gaps,
            // because popChest reads them by counting.
            fc.set("Items.Common.Amount", 2);
            fc.set("Items.Common.0.Item", "WOOD_SWORD");
            fc.set("Items.Common.0.Enchantment.0", "KNOCKBACK");
            fc.set("Items.Common.1.Item", "STONE_SWORD");
            fc.set("Items.Common.1.Enchantment.0", "DAMAGE_UNDEAD");

            fc.set("Items.Normal.Amount", 2);
            fc.set("Items.Normal.0.Item", "DIAMOND_SWORD");
            fc.set("Items.Normal.0.Enchantment.0", "KNOCKBACK");
            fc.set("Items.Normal.1.Item", "BOW");
            fc.set("Items.Normal.1.Enchantment.0", "ARROW_INFINITE");
            fc.set("Items.Normal.1.Enchantment.1", "ARROW_FIRE");

            fc.set("Items.Rare.Amount", 2);
            fc.set("Items.Rare.0.Item", "GOLD_SWORD");
            fc.set("Items.Rare.0.Enchantment.0", "KNOCKBACK");
            fc.set("Items.Rare.0.Enchantment.1", "FIRE_ASPECT");
            fc.set("Items.Rare.1.Item", "DIAMOND_SWORD");
            fc.set("Items.Rare.1.Enchantment.0", "KNOCKBACK");
            fc.set("Items.Rare.1.Enchantment.1", "DAMAGE_UNDEAD");

            fc.set("Items.Legendary.Amount", 2);
            fc.set("Items.Legendary.0.Item", "DIAMOND_SWORD");
            fc.set("Items.Legendary.0.Enchantment.0", "FIRE_ASPECT");
            fc.set("Items.Legendary.1.Item", "DIAMOND_SWORD");
            fc.set("Items.Legendary.1.Enchantment.0", "DAMAGE_ALL");

            fc.save(itemFile);
            System.out.println("[LOOTCHEST]: Creating Item Config.....COMPLETE");


        }

    }

    public static void createCmds() throws IOException
    {
        // The same list is written for all four rarities, and the %player% token is stored here as
        // plain text.
        List<String> defCmds = new ArrayList<>();
        defCmds.add("kit tools %player%");
        defCmds.add("kit dtools %player%");

        File cmdFile = new File(plugin.getDataFolder() + File.separator + "Commands.yml");
        if (!cmdFile.exists())
        {
            cmdFile.createNewFile();
            System.out.println("[LOOTCHEST]: Creating Command Config.....");
            FileConfiguration fc = YamlConfiguration.loadConfiguration(cmdFile);
            fc.set("LootChest.Commands.Common", defCmds);
            fc.set("LootChest.Commands.Normal", defCmds);
            fc.set("LootChest.Commands.Rare", defCmds);
            fc.set("LootChest.Commands.Legendary", defCmds);

            fc.save(cmdFile);
            System.out.println("[LOOTCHEST]: Creating Command Config.....COMPLETE");

        }
    }

    /**
     * Entries are added to the existing lists, which are not cleared first. A rarity whose key is
     * missing gives an empty list and adds nothing.
     */
    public static void cacheCmds()
    {
        File cmdFile = new File(plugin.getDataFolder() + File.separator + "Commands.yml");
        if (cmdFile.exists())
        {
            System.out.println("[LOOTCHEST] Caching Commands:");

            FileConfiguration fc = YamlConfiguration.loadConfiguration(cmdFile);
            for (String s : fc.getStringList("LootChest.Commands.Common"))
            {
                LootChest.commonCmds.add(s);
                System.out.println("[LOOTCHEST] Caching Commands: [COMMON]" + s);
            }
            for (String s : fc.getStringList("LootChest.Commands.Normal"))
            {
                LootChest.normalCmds.add(s);
                System.out.println("[LOOTCHEST] Caching Commands: [NORMAL]" + s);
            }
            for (String s : fc.getStringList("LootChest.Commands.Rare"))
            {
                LootChest.rareCmds.add(s);
                System.out.println("[LOOTCHEST] Caching Commands: [RARE]" + s);
            }
            for (String s : fc.getStringList("LootChest.Commands.Legendary"))
            {
                LootChest.legendaryCmds.add(s);
                System.out.println("[LOOTCHEST] Caching Commands: [LEGENDARY]" + s);
            }

            System.out.println("[LOOTCHEST] Caching Commands: DONE!");

        }
    }

    /**
     * Saves the chest under the lowest index from 0 to 4999 that has no entry. For example, with
     * 0, 1 and 3 present, it writes to 2. If all 5000 are taken, nothing is saved.
     */
    public static void updateChest(Location l, String type) throws IOException
    {
        File chestFile = new File(plugin.getDataFolder() + File.separator + "Chests.yml");
        if (chestFile.exists())
        {
            FileConfiguration fc = YamlConfiguration.loadConfiguration(chestFile);

            for (int i = 0; i < 5000; i++)
            {
                if (!fc.contains("Chests." + i))
                {
                    // The type is upper-cased, so a chest placed as "rare" is stored and later
                    // cached as "RARE".
                    fc.set("Chests." + i + ".type", type.toUpperCase());
                    fc.set("Chests." + i + ".worldName", l.getWorld().getName());
                    fc.set("Chests." + i + ".x", l.getX());
                    fc.set("Chests." + i + ".y", l.getY());
                    fc.set("Chests." + i + ".z", l.getZ());

                    fc.save(chestFile);
                    break;
                }
            }

        } else
        {
            // With no Chests.yml, only the default file is created, and the given location is not
            // saved on this call.
            createChestFile();
        }
    }

    public static void cacheChests()
    {
        File chestFile = new File(plugin.getDataFolder() + File.separator + "Chests.yml");
        if (chestFile.exists())
        {
            FileConfiguration fc = YamlConfiguration.loadConfiguration(chestFile);

            System.out.println("[LOOTCHEST] Caching Chests:");

            // Reads indices upward from 0 and stops at the first gap. With 0, 1 and 3 present,
            // only 0 and 1 are cached. updateChest filling the lowest free index is what keeps the
            // indices consecutive.
            for (int i = 0; i < 5000; i++)
            {
                if (!fc.contains("Chests." + i))
                {
                    System.out.println("[LOOTCHEST] Caching Chests: DONE!");
                    break;
                }
                // Bukkit.getWorld returns null for a world that is not loaded, so such a chest is
                // cached with a null world.
                Location l = new Location(
                        Bukkit.getWorld(fc.getString("Chests." + i + ".worldName")),
                        fc.getDouble("Chests." + i + ".x"),
                        fc.getDouble("Chests." + i + ".y"),
                        fc.getDouble("Chests." + i + ".z"));

                // The location is the map key, so two entries with the same world and coordinates
                // leave only the later type.
                Handlers.cachedChests.put(l, fc.getString("Chests." + i + ".type"));
                System.out.println("[LOOTCHEST] Caching Chest: " + fc.getString("Chests." + i + ".type"));
                }

        } else
        {
            System.out.println("[CRITICAL-ERROR]{LOOTCHEST}: Cannot Load Chests, File Cannot Be Located.");
        }

    }

    /**
     * Fills the inventory with 0 to 3 copies of one randomly chosen item from the section named
     * rar, with rar matched to the keys in Items.yml exactly as given.
     */
    public static void popChest(Inventory inv, String rar)
    {
        try
        {
            // The inventory is cleared before anything is read, so a missing file or any failure
            // leaves it empty or partly filled.
            inv.clear();
            Random rand = new Random();
            File itemFile = new File(plugin.getDataFolder() + File.separator + "Items.yml");
            if (itemFile.exists())
            {
                FileConfiguration ic = YamlConfiguration.loadConfiguration(itemFile);
                // nextInt(4) yields 0 to 3, and a roll of 0 leaves the chest empty.
                int chestRand = rand.nextInt(4);
                // ri is drawn once, so every copy is the same entry. With Amount 2, chestRand 3
                // and ri 1, the chest gets three copies of entry 1. A missing or zero Amount makes
                // nextInt throw, which ends the method through the catch.
                int ri = rand.nextInt(ic.getInt("Items." + rar + ".Amount"));
                for (int j = 0; j < chestRand; j++)
                {
                    ItemStack is = new ItemStack(Material.getMaterial(ic.getString("Items." + rar + "." + ri + ".Item")), 1);
                    if (ic.contains("Items." + rar + "." + ri + ".Enchantment"))
                    {
                        // The loop counts the keys under Enchantment and reads them as 0 to count
                        // minus 1. Each enchantment on each copy gets its own random level from 1
                        // to 3.
                        for (int k = 0; k < ic.getConfigurationSection("Items." + rar + "." + ri + ".Enchantment").getKeys(false).size(); k++)
                        {
                            is.addUnsafeEnchantment(Enchantment.getByName(ic.getString("Items." + rar + "." + ri + ".Enchantment." + k)), rand.nextInt(3) + 1);
                        }
                    }
                    // An optional Mob key sets the item's display name to its upper-cased value.
                    if (ic.contains("Items." + rar + "." + ri + ".Mob"))
                    {
                        ItemMeta im = is.getItemMeta();
                        im.setDisplayName(ic.getString("Items." + rar + "." + ri + ".Mob").toUpperCase());
                        is.setItemMeta(im);
                    }
                    inv.addItem(is);
                }
            }
        } catch (Exception e)
        {
            // Any exception ends the fill silently, and items added before the failure stay in the
            // inventory.
            return;
        }
    }

}
