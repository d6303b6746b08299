/*
 * Bukkit plugin entry point for loot chests with four rarities: common, normal, rare and
 * legendary. On enable it registers the Handlers listener, builds four one-row loot inventories
 * and writes default config once. It then opens enchantment registration by reflection to add a
 * glow enchantment, and has ConfigManager create and cache chest and command data before Handlers
 * caches items. The /LootChest command either arms chest creation for a rarity through static
 * fields in Handlers or gives another player rarity keys.
 */
package com.MeltaRia.LootChest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class LootChest extends JavaPlugin{
	Handlers hn = new Handlers(this);
	ConfigManager cm = new ConfigManager(this);

	/**
	 * Registered in onEnable, which needs Enchantment's acceptingNew flag opened first.
	 */
	public EnchantGlow glow = new EnchantGlow(120);
	/**
	 * Keyed by player name; this class only ever stores true.
	 */
	public static HashMap<String, Boolean> canChest = new HashMap<String, Boolean>();
	
	
	public static Inventory commonInv;
	public static Inventory normalInv;
	public static Inventory rareInv;
	public static Inventory legendaryInv;
	
	public static boolean useCmds;
	
	public static ArrayList<String> commonCmds = new ArrayList<String>();
	public static ArrayList<String> normalCmds = new ArrayList<String>();
	public static ArrayList<String> rareCmds = new ArrayList<String>();
	public static ArrayList<String> legendaryCmds = new ArrayList<String>();
			

	
	/*
	 * Main Enable Plugin Method
	 */
	@Override
 public void onEnable(){
		// Register Plugin Events
		getServer().getPluginManager().registerEvents(hn, this);
		
		// Setup configuration and folder, add enchantment acceptingnew to true to allow glow here
		try{
			// Size 9 gives each rarity a single row of slots.
			commonInv = getServer().createInventory(null, 9, "Common LootChest");
			normalInv = getServer().createInventory(null, 9, "Normal LootChest");
			rareInv = getServer().createInventory(null, 9, "Rare LootChest");
			legendaryInv = getServer().createInventory(null, 9, "Legendary LootChest");
			
			// The data folder must exist before setupConfig creates its marker file inside it.
			makeDir();
			setupConfig(getConfig());
			saveConfig();
			
			// Allow glow enchantment
			Field f = Enchantment.class.getDeclaredField("acceptingNew");
		    f.setAccessible(true);  
		    f.set(null, true);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Register glow enchantment
		try {
		    // An IllegalArgumentException here means the enchantment is already registered, so it
		    // is ignored.
		    EnchantmentWrapper.registerEnchantment(glow);
		} catch (IllegalArgumentException e) {
		    // if it was already registered, do nothing
		}
		
	// Creates chest files if they dont already exist, uses config.yml file
		try {
			ConfigManager.createChestFile();
			ConfigManager.createItemFile();
			ConfigManager.createCmds();
			// Read only if all three file steps succeed; otherwise useCmds keeps its default
			// false.
			useCmds = getConfig().getBoolean("LootChest.UseCommands");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Caching runs even when file creation above threw.
		ConfigManager.cacheChests();
		ConfigManager.cacheCmds();
		Handlers.cacheItems();
	}
	
	/**
	 * Returns false on every path, so Bukkit also shows the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if(label.equalsIgnoreCase("LootChest")){
			if(sender instanceof Player){
				Player p = (Player) sender;
				
				if(args.length == 0){
					p.sendMessage("Usage: /LootChest Create <Rarity: Common, Normal, Rare, Legendary> or /LootChest info");
				}else if(args.length == 1){
					if(args[0].equalsIgnoreCase("info")){
						p.sendMessage(""+ChatColor.GOLD+ChatColor.BOLD+"o0o   LootChest   o0o");
						p.sendMessage(""+ChatColor.GOLD+ChatColor.BOLD+"Created By: ExampleAuthor");
						p.sendMessage(""+ChatColor.GOLD+ChatColor.BOLD+"Website: http://www.plugins.example");
					}
					
				}else if(args.length == 4){
					// Form is give <player> <rarity> <amount>; an offline player, unknown rarity
					// or non-integer amount is silently ignored.
					if(p.hasPermission("LootChest.Give")){
						if(args[0].equalsIgnoreCase("give")){
							Player pl = Bukkit.getPlayer(args[1]);
							if(pl != null && (args[2].equalsIgnoreCase("common") || args[2].equalsIgnoreCase("normal") || args[2].equalsIgnoreCase("rare") || args[2].equalsIgnoreCase("legendary"))){
								if(isInt(args[3])){
									int amnt = Integer.parseInt(args[3]);
									giveKey(pl, args[2], amnt);
								}
							}
						}
					}
				}else if(args.length == 2){
					// Without permission nothing is sent; the rarities hint appears only when the
					// first argument is not create, and an unknown rarity is silent.
					if(p.hasPermission("LootChest.Create")){
					if(args[0].equalsIgnoreCase("create")){
							if(args[1].equalsIgnoreCase("common") || args[1].equalsIgnoreCase("normal") || args[1].equalsIgnoreCase("rare") || args[1].equalsIgnoreCase("legendary")){
								// An existing entry for the player is left unchanged.
								if(!canChest.containsKey(p.getName())){
									canChest.put(p.getName(), true);
								}
								if(args[1].equalsIgnoreCase("common")){
									// chestLabel and chestType are static in Handlers, so a later
									// create by any player overwrites them.
									Handlers.chestLabel = ""+ChatColor.WHITE+ChatColor.BOLD+"Common LootChest";
									Handlers.chestType = "common";
								}else if(args[1].equalsIgnoreCase("normal")){
									Handlers.chestLabel = ""+ChatColor.GRAY+ChatColor.BOLD+"Normal LootChest";
									Handlers.chestType = "normal";
								}else if(args[1].equalsIgnoreCase("rare")){
									Handlers.chestLabel = ""+ChatColor.LIGHT_PURPLE+ChatColor.BOLD+"Rare LootChest";
									Handlers.chestType = "rare";
								}else if(args[1].equalsIgnoreCase("legendary")){
									Handlers.chestLabel = ""+ChatColor.GOLD+ChatColor.BOLD+"Legendary LootChest";
									Handlers.chestType = "legendary";
								}
							}
					}else{
						p.sendMessage("Rarities: Common, Normal, Rare, Legendary");
					}

				}
				}
			}
		}
		return false;
	}
	
	/**
	 * Each loop pass adds one key, so an amount of 3 makes three addItem calls; zero, a negative
	 * amount or an unknown type adds nothing.
	 */
	public static void giveKey(Player p, String type, int amnt){
		for(int i=0; i<amnt;i++){
		if(type.equalsIgnoreCase("common")){
			p.getInventory().addItem(Handlers.commonKey);
		}else if(type.equalsIgnoreCase("normal")){
			p.getInventory().addItem(Handlers.normalKey);
		}else if(type.equalsIgnoreCase("rare")){
			p.getInventory().addItem(Handlers.rareKey);
		}else if(type.equalsIgnoreCase("legendary")){
			p.getInventory().addItem(Handlers.legendaryKey);
		}
		}
	}
	
	// On plugin load makes config folder if not already created
	private void makeDir() throws IOException{
		File dir = this.getDataFolder();
		if(!dir.exists()){
			// mkdir creates only the last folder, relying on the parent plugins folder existing.
			dir.mkdir();
		}
	}
	// On plugin load enters basic setup info into config file
	private void setupConfig(FileConfiguration config) throws IOException{
		// RESET.FILE marks defaults as written; deleting it rewrites these keys on the next
		// enable.
		if(!new File(getDataFolder(), "RESET.FILE").exists()){
			new File(getDataFolder(), "RESET.FILE").createNewFile();
			config.set("LootChest.Author", "ExampleAuthor");
			config.set("LootChest.Website", "http://www.plugins.example");
			config.set("LootChest.X", "=============================================");
			config.set("LootChest.UseCommands", true);
			saveConfig();
		}
	}
	
	/**
	 * Values outside int range such as 2147483648 return false, because parseInt throws on
	 * overflow.
	 */
	public boolean isInt(String s){
		try{
			Integer.parseInt(s);
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}
	
}
