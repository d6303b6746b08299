/*
 * Turns key items into rewards at registered loot chests, and hands out those keys as mob drops. A
 * left-click with an empty hand by a player listed in LootChest.canChest registers the clicked
 * block as a chest of the pending type and raises a hologram over it. A later left-click on a
 * block found in cachedChests, with a key whose name matches that chest's tier, uses up one key
 * and then either runs a random console command or fills and opens the tier's inventory. Mobs from
 * spawners or spawn eggs are buffed and tagged so that their deaths add no key, while other listed
 * hostile mobs roll calcChance on death. cacheItems must run after the constructor has stored the
 * plugin, because it reads plugin.glow.
 */
package com.MeltaRia.LootChest;

import com.dsh105.holoapi.api.HologramFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Handlers implements Listener {
	
	/**
	 * The four key stacks built by cacheItems; calcChance returns these as drops.
	 */
	static ItemStack commonKey;
	static ItemStack normalKey;
	static ItemStack rareKey;
	static ItemStack legendaryKey;
	/**
	 * Set by the constructor and used for the glow enchantment, holograms and metadata ownership,
	 * so it is null until a Handlers is created.
	 */
	static LootChest plugin;
	/**
	 * Shared by every player, not kept per player; createChest writes chestLabel onto the hologram
	 * and then resets both to empty.
	 */
	static String chestLabel;
	static String chestType;
	/**
	 * Maps a chest block's location to its tier name; createChest compares the value
	 * case-insensitively with COMMON, NORMAL, RARE or LEGENDARY, so an entry with any other name
	 * opens nothing.
	 */
	public static HashMap<Location, String> cachedChests = new HashMap<Location, String>();
	
	public Handlers(LootChest instance) {
		plugin = instance;
	}
	
	/** Registers a loot chest when a player marked for chest creation left-clicks a block
	 * with an empty hand, and opens the loot when a registered chest is left-clicked
	 * with the matching key.
	 */
	
	@EventHandler
	public void createChest(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		try {
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (p.getItemInHand().getType().equals(Material.AIR)) {
					// No player is waiting to place a chest; an empty hand cannot be a key, so
					// returning here skips no key handling.
					if (LootChest.canChest.isEmpty()) {
						return;
					} else {
						if (LootChest.canChest.containsKey(p.getName())) {
							Location loc = e.getClickedBlock().getLocation();
							// Stores the chest with the pending type; the hologram goes one block
							// above the clicked block, e.g. a chest at y 64 gets its label at y
							// 65.
							ConfigManager.updateChest(loc, chestType);
							new HologramFactory(plugin).withLocation(new Vector(loc.getX(), loc.getY() + 1, loc.getZ()), loc.getWorld().getName()).withText(chestLabel).build();
							// Removing the name and clearing the pending label and type makes
							// placement one-shot: this player's next empty-handed left-click
							// registers nothing.
							LootChest.canChest.remove(p.getName());
							chestLabel = "";
							chestType = "";
							return;
						}
					}
				}
				if (p.getItemInHand().getType().equals(Material.TRIPWIRE_HOOK)) {
					// Keys are recognised only by display name, colour code included, compared
					// case-insensitively; these strings must stay equal to the names set in
					// cacheItems.
					if (p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.WHITE + "Common LootChest Key") || p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GRAY + "Normal LootChest Key") || p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "Rare LootChest Key") || p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Legendary LootChest Key")) {
						Location l = e.getClickedBlock().getLocation();
						// Clicks on blocks not registered as chests do nothing, and the key is
						// kept.
						if (cachedChests.containsKey(l)) {
							String type = cachedChests.get(l);
							String name = p.getItemInHand().getItemMeta().getDisplayName();
							if (name.equalsIgnoreCase(ChatColor.WHITE + "Common LootChest Key")) {
								if (type.equalsIgnoreCase("COMMON")) {
									// The key is taken before the reward is given, and only when
									// its tier equals the chest's tier; a mismatch just sends a
									// message and keeps the key.
									remItems(p);
									// useCmds chooses between a random console command and
									// refilling and opening the tier inventory held in LootChest.
									if (LootChest.useCmds == true) {
										runCmd("common", p);
									} else {
										ConfigManager.popChest(LootChest.commonInv, "Common");
										p.openInventory(LootChest.commonInv);
									}
								} else {
									p.sendMessage(ChatColor.RED + "Please use the correct key.");
								}
							} else if (name.equalsIgnoreCase(ChatColor.GRAY + "Normal LootChest Key")) {
								if (type.equalsIgnoreCase("NORMAL")) {
									remItems(p);
									if (LootChest.useCmds == true) {
										runCmd("normal", p);
									} else {
										ConfigManager.popChest(LootChest.normalInv, "Normal");
										p.openInventory(LootChest.normalInv);
									}
								} else {
									p.sendMessage(ChatColor.RED + "Please use the correct key.");
								}
							} else if (name.equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "Rare LootChest Key")) {
								if (type.equalsIgnoreCase("RARE")) {
									remItems(p);
									if (LootChest.useCmds == true) {
										runCmd("rare", p);
									} else {
										ConfigManager.popChest(LootChest.rareInv, "Rare");
										p.openInventory(LootChest.rareInv);
									}
								} else {
									p.sendMessage(ChatColor.RED + "Please use the correct key.");
								}
							} else if (name.equalsIgnoreCase(ChatColor.GOLD + "Legendary LootChest Key")) {
								if (type.equalsIgnoreCase("LEGENDARY")) {
									remItems(p);
									if (LootChest.useCmds == true) {
										runCmd("legendary", p);
									} else {
										ConfigManager.popChest(LootChest.legendaryInv, "Legendary");
										p.openInventory(LootChest.legendaryInv);
									}
								} else {
									p.sendMessage(ChatColor.RED + "Please use the correct key.");
								}
							}
						}
					}
				}
			}
			// Right-clicking a chest while holding a key is cancelled so the chest does not open,
			// and the player is told to left-click instead.
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (e.getClickedBlock().getType() == Material.CHEST) {
					if (p.getItemInHand().getType().equals(Material.TRIPWIRE_HOOK)) {
						if (p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.WHITE + "Common LootChest Key") || p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GRAY + "Normal LootChest Key") || p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "Rare LootChest Key") || p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Legendary LootChest Key")) {
							p.sendMessage(ChatColor.RED + "Please left click the chest with your LootChest key.");
							e.setCancelled(true);
						}
					}
				}
			}
			
		} catch (Exception ex) {
			//Errors while handling the interaction are ignored on purpose
			return;
		}
	}
	
	/** Takes one item from the stack in the player's hand.
	 * 
	 * @param p Player whose held item is reduced
	 */
	
	public static void remItems(Player p) {
		// A stack of 3 becomes 2, while a stack of 1 empties the hand by setting it to null;
		// updateInventory then resends the inventory to the client.
		int amnt = p.getItemInHand().getAmount();
		if (amnt > 1) {
			p.getItemInHand().setAmount(amnt - 1);
			p.updateInventory();
			return;
		} else {
			p.setItemInHand(null);
			p.updateInventory();
			return;
		}
	}

	/** Runs a random console command from the list of the given chest type instead of opening a GUI.
	 * 
	 * @param type Chest type (common, normal, rare or legendary), case-insensitive
	 * @param p Player that the command is meant for; replaces %player%
	 */
	
	public static void runCmd(String type, Player p) {
		// Each tier's list is read from LootChest and one entry is picked uniformly, e.g. with 4
		// commands nextInt(4) gives an index from 0 to 3. An empty list makes nextInt throw
		// IllegalArgumentException, and a type that matches no tier runs nothing.
		Random r = new Random();
		if (type.equalsIgnoreCase("common")) {
			int len = LootChest.commonCmds.size();
			String cmd = LootChest.commonCmds.get(r.nextInt(len));
			// Runs as the console, with every %player% replaced by the player's name.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()));
		} else if (type.equalsIgnoreCase("normal")) {
			int len = LootChest.normalCmds.size();
			String cmd = LootChest.normalCmds.get(r.nextInt(len));
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()));
		} else if (type.equalsIgnoreCase("rare")) {
			int len = LootChest.rareCmds.size();
			String cmd = LootChest.rareCmds.get(r.nextInt(len));
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()));
		} else if (type.equalsIgnoreCase("legendary")) {
			int len = LootChest.legendaryCmds.size();
			String cmd = LootChest.legendaryCmds.get(r.nextInt(len));
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()));
		}
	}
	
	/** Builds and caches all of the key items.
	 */
	
	public static void cacheItems() {
		ArrayList<String> common = new ArrayList<String>();
		common.add("Use this key on a Common chest to gain your loot.");
		// Each key is a single tripwire hook with the plugin's glow enchantment at level 1, one
		// lore line and a coloured display name that createChest matches against.
		ItemStack cKey = new ItemStack(Material.TRIPWIRE_HOOK, 1);
		cKey.addEnchantment(plugin.glow, 1);
		ItemMeta commonKeyIM = cKey.getItemMeta();
		commonKeyIM.setLore(common);
		commonKeyIM.setDisplayName(ChatColor.WHITE + "Common LootChest Key");
		cKey.setItemMeta(commonKeyIM);
		Handlers.commonKey = cKey;
		System.out.println("Cached Common");
		
		ArrayList<String> normal = new ArrayList<String>();
		normal.add("Use this key on a Normal chest to gain your loot.");
		ItemStack nKey = new ItemStack(Material.TRIPWIRE_HOOK, 1);
		nKey.addEnchantment(plugin.glow, 1);
		ItemMeta normalKeyIM = nKey.getItemMeta();
		normalKeyIM.setLore(normal);
		normalKeyIM.setDisplayName(ChatColor.GRAY + "Normal LootChest Key");
		nKey.setItemMeta(normalKeyIM);
		Handlers.normalKey = nKey;
		System.out.println("Cached Normal");
		
		ArrayList<String> rare = new ArrayList<String>();
		rare.add("Use this key on a Rare chest to gain your loot.");
		ItemStack rKey = new ItemStack(Material.TRIPWIRE_HOOK, 1);
		rKey.addEnchantment(plugin.glow, 1);
		ItemMeta rareKeyIM = rKey.getItemMeta();
		rareKeyIM.setLore(rare);
		rareKeyIM.setDisplayName(ChatColor.LIGHT_PURPLE + "Rare LootChest Key");
		rKey.setItemMeta(rareKeyIM);
		Handlers.rareKey = rKey;
		System.out.println("Cached Rare");
		
		ArrayList<String> legendary = new ArrayList<String>();
		legendary.add("Use this key on a Legendary chest to gain your loot.");
		ItemStack lKey = new ItemStack(Material.TRIPWIRE_HOOK, 1);
		lKey.addEnchantment(plugin.glow, 1);
		ItemMeta legendaryKeyIM = lKey.getItemMeta();
		legendaryKeyIM.setLore(legendary);
		legendaryKeyIM.setDisplayName(ChatColor.GOLD + "Legendary LootChest Key");
		lKey.setItemMeta(legendaryKeyIM);
		Handlers.legendaryKey = lKey;
		System.out.println("Cached Legendary");
	}
	
	/** Buffs and tags mobs that were summoned using a mob spawner or spawn egg.
	 */
	
	@EventHandler
	public void onSpawn(CreatureSpawnEvent e) {
		/**Tag spawned entities */
		String s = "1";
			// Only spawner and spawn egg spawns are changed; every other spawn reason leaves here.
			if (!e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.SPAWNER) && !e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.SPAWNER_EGG))
				return;
		switch (e.getEntityType()) {
		case CREEPER:
			// The Spawner tag is what onDeath checks to skip key drops. Max health is multiplied
			// tenfold, e.g. 20 becomes 200, and Strength at amplifier 3 (level IV) is given for
			// Integer.MAX_VALUE ticks, which in practice lasts for the mob's life.
			e.getEntity().setMetadata("Spawner", new FixedMetadataValue(plugin, s));
			e.getEntity().setMaxHealth(e.getEntity().getMaxHealth() * 10);
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 3));
			break;
		case SKELETON:
			e.getEntity().setMaxHealth(e.getEntity().getMaxHealth() * 10);
			e.getEntity().setMetadata("Spawner", new FixedMetadataValue(plugin, s));
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 3));
			break;
		case SPIDER:
			e.getEntity().setMetadata("Spawner", new FixedMetadataValue(plugin, s));
			e.getEntity().setMaxHealth(e.getEntity().getMaxHealth() * 10);
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 3));
			break;
		case ZOMBIE:
			e.getEntity().setMetadata("Spawner", new FixedMetadataValue(plugin, s));
			e.getEntity().setMaxHealth(e.getEntity().getMaxHealth() * 10);
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 3));
			break;
		case ENDERMAN:
			e.getEntity().setMetadata("Spawner", new FixedMetadataValue(plugin, s));
			e.getEntity().setMaxHealth(e.getEntity().getMaxHealth() * 10);
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 3));
			break;
		case BLAZE:
			e.getEntity().setMetadata("Spawner", new FixedMetadataValue(plugin, s));
			e.getEntity().setMaxHealth(e.getEntity().getMaxHealth() * 10);
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 3));
			break;
		case WITCH:
			e.getEntity().setMetadata("Spawner", new FixedMetadataValue(plugin, s));
			e.getEntity().setMaxHealth(e.getEntity().getMaxHealth() * 10);
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 3));
			return;
		// Other entity types are left unbuffed and untagged.
		default:
			return;
		}
	}
	
	/** Adds a possible key drop to hostile mobs that were not spawner-made
	 * and did not die from a long fall.
	 */
	
	@EventHandler
	public static void onDeath(EntityDeathEvent e) {
		// Mobs that fell more than 24 blocks, and mobs tagged by onSpawn, get no key roll.
		if (e.getEntity().getFallDistance() > 24) return;
		if (e.getEntity().hasMetadata("Spawner"))return;
		switch (e.getEntityType()) {
		case CREEPER:
			// Each listed hostile mob rolls calcChance once, and the result is added to its drops
			// as returned.
			e.getDrops().add(calcChance());
			break;
		case SKELETON:
			e.getDrops().add(calcChance());
			break;
		case SPIDER:
			e.getDrops().add(calcChance());
			break;
		case ZOMBIE:
			e.getDrops().add(calcChance());
			break;
		case ENDERMAN:
			e.getDrops().add(calcChance());
			break;
		case BLAZE:
			e.getDrops().add(calcChance());
			break;
		case WITCH:
			e.getDrops().add(calcChance());
			return;
		default:
			return;
		}
	}
	
	/** This method checks for a mob spawner.
	 * 
	 * @param l Location to check around
	 * @return False if a spawner is within 30 blocks, true otherwise
	 */
	
	public static boolean checkSpawner(Location l) {
		// The radius is applied per axis, so the scan covers a cube 61 blocks wide centred on l,
		// up to 61*61*61 = 226,981 block lookups, and it stops at the first spawner found.
		int radius = 30;
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					if (l.getBlock().getRelative(x, y, z).getType() == Material.MOB_SPAWNER) {
						/** A block within the 30 block radius is a mob spawner,
						 * so return false.
						 */
						return false;
					}
				}
			}
		}
		/** Else, there's not a mob spawner within 30 blocks,
						 * so return true.
						 */
		return true;
	}
	
	/** Picks which key, if any, a mob drops.
	 * 
	 * @return The key to drop, or null for no key
	 */
	
	public static ItemStack calcChance() {
		Random rand = new Random();
		// r runs from 0 to 99, and each tier owns fixed values: 0 to 4 give common (5 in 100),
		// only 22 gives normal, only 53 gives rare, and 36 or 69 give legendary, leaving 91 values
		// that return null. For example, r = 22 passes r < 23 and r > 21 and returns normalKey,
		// while r = 36 fails both earlier tests and reaches the legendary check.
		int r = rand.nextInt(100);
		if (r < 5) {
			return commonKey;
		}
		if (r < 23) {
			if (r > 21) {
				return normalKey;
			}
		}
		if (r < 54) {
			if (r > 52) {
				return rareKey;
			}
		}
		if (r == 100 || r == 69 || r == 36) {
			return legendaryKey;
		}
		return null;
	}
}
