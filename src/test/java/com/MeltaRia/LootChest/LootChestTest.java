/*
 * Runs the LootChest plug-in end to end and checks what it writes, caches and prints. Each test
 * builds a Server over a fresh temporary folder and loads the compiled plug-in into it. The test
 * then drives the plug-in with console lines and reads back the YAML files it keeps under
 * plugins/LootChest. Static plug-in state is cleared before every test, because starts within one
 * JVM would otherwise share it. startWithChest starts twice so that a chest saved by the first
 * start is read back and cached by the second before clicks are tried on it.
 */
package com.MeltaRia.LootChest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the plug-in does, run through the stand-in server as it loads the plug-in from target/classes. */
public class LootChestTest {
	
	/**
	 * A new empty root for each test, so default files are written afresh and no chest saved by
	 * another test is found.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Holds everything the server prints; the PrintStream built on it autoflushes, so toString
	 * sees each line at once.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Replaced on each start; the newest Server is also the one that Bukkit's static calls reach.
	 */
	private Server server;
	
	@Before
	public void forgetEarlierStarts() {
		// static fields outlive a start within one JVM; a real server starts in a new one
		Handlers.cachedChests.clear();
		// Tests check that canChest stays empty after rejected creates and loses Ann once her
		// click has placed a chest.
		LootChest.canChest.clear();
		LootChest.commonCmds.clear();
		LootChest.normalCmds.clear();
		LootChest.rareCmds.clear();
		LootChest.legendaryCmds.clear();
	}
	
	private void start() throws Exception {
		// Every start reuses the same folder, so a second start reads the files the first one
		// wrote.
		server = new Server(folder.getRoot(), new PrintStream(out, true));
		// Reads plugin.yml and the classes from here, so the main code must be compiled first.
		server.load(new File("target/classes"));
	}
	
	/** Runs console lines and returns what the server printed for them. */
	private String run(String... lines) {
		// Clears earlier output, so the result covers only these lines.
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString();
	}
	
	private File file(String name) {
		return new File(folder.getRoot(), "plugins/LootChest/" + name);
	}
	
	private FileConfiguration yaml(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}
	
	/** Starts with a chest of that rarity at 1 64 1, made by the op Ann, and starts again so that it is cached; Bob is online. */
	private void startWithChest(String rarity, boolean useCommands) throws Exception {
		start();
		// The op command grants the permission that create needs, and the left click at 1 64 1
		// places the chest.
		run("op Ann", "Ann /LootChest create " + rarity, "Ann left 1 64 1");
		FileConfiguration config = yaml("config.yml");
		// Written between starts so that onEnable on the second start reads the new value.
		config.set("LootChest.UseCommands", useCommands);
		config.save(file("config.yml"));
		start();
		// The new server has no players yet: Ann is made op again, and Bob joins and holds slot 0,
		// where given keys land.
		run("op Ann", "Bob hold 0");
	}
	
	private ItemStack bobsHand() {
		// Null if Bob never joined; a player is made the first time a console line names him.
		return Bukkit.getPlayer("Bob").getItemInHand();
	}
	
	@Test
	public void startUpWritesTheDefaultFilesAndCachesTheKeys() throws Exception {
		start();
		assertTrue(file("RESET.FILE").exists());
		FileConfiguration config = yaml("config.yml");
		assertEquals("ExampleAuthor", config.getString("LootChest.Author"));
		assertEquals("http://www.plugins.example", config.getString("LootChest.Website"));
		assertTrue(config.contains("LootChest.X"));
		// Both the file and the plug-in's static flag must show the default true.
		assertTrue(config.getBoolean("LootChest.UseCommands") && LootChest.useCmds);
		assertEquals("NORMAL", yaml("Chests.yml").getString("Chests.X.type"));
		for (String rarity : new String[] {"Common", "Normal", "Rare", "Legendary"}) {
			assertEquals(2, yaml("Items.yml").getInt("Items." + rarity + ".Amount"));
			assertEquals(2, yaml("Commands.yml").getStringList("LootChest.Commands." + rarity).size());
		}
		assertEquals("ARROW_FIRE", yaml("Items.yml").getString("Items.Normal.1.Enchantment.1"));
		assertEquals(List.of("kit tools %player%", "kit dtools %player%"), LootChest.legendaryCmds);
		assertEquals(ChatColor.GOLD + "Legendary LootChest Key", Handlers.legendaryKey.getItemMeta().getDisplayName());
	}
	
	@Test
	public void laterStartKeepsTheEditedFilesAndCachesTheChestsSavedSince() throws Exception {
		start();
		run("op Ann", "Ann /LootChest create rare", "Ann left 1 2 3", "Ann /LootChest create common", "Ann left 4 5 6");
		String commands = "LootChest:\n  Commands:\n    Common: [say hello %player%]\n";
		// Only Common is left; the next start must keep this text byte for byte rather than
		// rewrite defaults.
		Files.writeString(file("Commands.yml").toPath(), commands);
		FileConfiguration config = yaml("config.yml");
		config.set("LootChest.UseCommands", false);
		config.save(file("config.yml"));
		start();
		assertEquals(commands, Files.readString(file("Commands.yml").toPath()));
		assertFalse(yaml("config.yml").getBoolean("LootChest.UseCommands") || LootChest.useCmds);
		World world = Bukkit.getWorld("world");
		// The lookup works because Location equality goes by world and coordinates.
		assertEquals("RARE", Handlers.cachedChests.get(new Location(world, 1, 2, 3)));
		assertEquals("COMMON", Handlers.cachedChests.get(new Location(world, 4, 5, 6)));
	}
	
	@Test
	public void anyPlayerGetsTheUsageAndTheInfo() throws Exception {
		start();
		String said = run("Bob /LootChest", "Bob /lootchest info");
		assertTrue(said.contains("[Bob] Usage: /LootChest Create <Rarity: Common, Normal, Rare, Legendary> or /LootChest info\n"));
		// §6§l is GOLD followed by BOLD.
		assertTrue(said.contains("[Bob] §6§lo0o   LootChest   o0o\n[Bob] §6§lCreated By: ExampleAuthor\n[Bob] §6§lWebsite: http://www.plugins.example\n"));
	}
	
	@Test
	public void opCreatesAChestUnderItsHologram() throws Exception {
		start();
		String said = run("op Ann", "Ann /LootChest create legendary", "Ann left 10 64 -3");
		FileConfiguration chests = yaml("Chests.yml");
		assertEquals("LEGENDARY", chests.getString("Chests.0.type"));
		assertEquals("world", chests.getString("Chests.0.worldName"));
		assertEquals(List.of(10.0, 64.0, -3.0), List.of(chests.getDouble("Chests.0.x"), chests.getDouble("Chests.0.y"), chests.getDouble("Chests.0.z")));
		// The hologram stands one block above the chest: y 64 becomes 65.
		assertTrue(said.contains("hologram at world (10.0, 65.0, -3.0): §6§lLegendary LootChest\n"));
		assertFalse(LootChest.canChest.containsKey("Ann"));
	}
	
	@Test
	public void createIgnoresAnotherWordAnUnknownRarityAndASenderWithoutThePermission() throws Exception {
		start();
		// Bob hold 0 makes Bob join without op; of the three commands, only the unknown rarity
		// answers, with the rarity list.
		String said = run("op Ann", "Bob hold 0", "Ann /LootChest make rare", "Ann /LootChest create epic", "Bob /LootChest create rare");
		assertTrue(said.endsWith("[Ann] Rarities: Common, Normal, Rare, Legendary\n"));
		assertTrue(LootChest.canChest.isEmpty());
	}
	
	@Test
	public void opGivesGlowingKeysInOneStack() throws Exception {
		start();
		String inventory = run("op Ann", "Bob hold 0", "Ann /LootChest give Bob normal 3", "Bob inv");
		// Three keys given in one go share one stack in slot 0.
		assertTrue(inventory.endsWith("slot 0: TRIPWIRE_HOOK x3 named \"§7Normal LootChest Key\" lore [Use this key on a Normal chest to gain your loot.] enchantments {Glow=1}\n"));
	}
	
	@Test
	public void giveIgnoresABadAmountAnOfflinePlayerAnUnknownRarityAndASenderWithoutThePermission() throws Exception {
		start();
		run("op Ann", "Bob hold 0", "Ann /LootChest give Bob rare x", "Ann /LootChest give Cy rare 1", "Ann /LootChest give Bob epic 1", "Bob /LootChest give Bob rare 1");
		// None of the four commands gives anything, so the empty slot still reads as AIR.
		assertEquals(Material.AIR, bobsHand().getType());
	}
	
	@Test
	public void matchingKeyRunsOneOfItsCommandsAndIsUsedUp() throws Exception {
		startWithChest("normal", true);
		run("Ann /LootChest give Bob normal 2");
		// Every console-run command is printed as CONSOLE runs /..., so the regex captures the
		// command line itself.
		Matcher ran = Pattern.compile("CONSOLE runs /(.*)\n").matcher(run("Bob left 1 64 1"));
		assertTrue(ran.find());
		// The captured line must be one of the Normal commands with %player% replaced by Bob.
		assertTrue(yaml("Commands.yml").getStringList("LootChest.Commands.Normal").stream().map(command -> command.replace("%player%", "Bob")).toList().contains(ran.group(1)));
		// Two keys less one use leaves 1; the second use empties the slot.
		assertEquals(1, bobsHand().getAmount());
		run("Bob left 1 64 1");
		assertEquals(Material.AIR, bobsHand().getType());
	}
	
	@Test
	public void withoutCommandsTheKeyOpensLootOfItsRarity() throws Exception {
		startWithChest("common", false);
		FileConfiguration items = yaml("Items.yml");
		// Both Common items name the mob zombie, which the regex below expects as the name ZOMBIE.
		items.set("Items.Common.0.Mob", "zombie");
		items.set("Items.Common.1.Mob", "zombie");
		items.save(file("Items.yml"));
		run("Ann /LootChest give Bob common 1");
		assertTrue(run("Bob left 1 64 1").contains("[Bob] opens Common LootChest"));
		int copies = 0;
		List<Material> types = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			// Only the first nine slots of the shared Common inventory are checked.
			ItemStack loot = LootChest.commonInv.getItem(i);
			if (loot != null) {
				copies += loot.getAmount();
				types.add(loot.getType());
				// Each stack is one of the two Common items with an enchantment level of 1 to 3.
				assertTrue(loot.toString(), loot.toString().matches("(WOOD_SWORD x\\d named \"ZOMBIE\" enchantments \\{KNOCKBACK|STONE_SWORD x\\d named \"ZOMBIE\" enchantments \\{DAMAGE_UNDEAD)=[123]\\}"));
			}
		}
		// At most three copies of a single type show that one item was chosen.
		assertTrue(copies <= 3);
		assertTrue(types.stream().distinct().count() <= 1);
	}
	
	@Test
	public void keyOfAnotherRarityStaysInHand() throws Exception {
		startWithChest("rare", true);
		String said = run("Ann /LootChest give Bob legendary 1", "Bob left 1 64 1");
		assertTrue(said.contains("[Bob] §cPlease use the correct key.\n"));
		assertFalse(said.contains("CONSOLE runs"));
		assertEquals(1, bobsHand().getAmount());
	}
	
	@Test
	public void rightClickOnAChestWithAKeyIsCancelled() throws Exception {
		start();
		// The click is on a plain CHEST block, not on a saved LootChest, with a key in hand.
		String said = run("op Ann", "Bob hold 0", "Ann /LootChest give Bob common 1", "block 5 64 5 CHEST", "Bob right 5 64 5");
		assertTrue(said.endsWith("[Bob] §cPlease left click the chest with your LootChest key.\nBob right click cancelled\n"));
	}
	
	@Test
	public void spawnerAndSpawnEggMobsAreTaggedAndMadeStronger() throws Exception {
		start();
		String spawned = run("spawn ZOMBIE SPAWNER", "spawn WITCH SPAWNER_EGG");
		// A zombie's 20 health becomes 200 and a witch's 26 becomes 260 (ten times as much), with
		// strength 3 for Integer.MAX_VALUE ticks.
		assertTrue(spawned.contains("#1 ZOMBIE, max health 200.0, metadata {Spawner=1}, effects [INCREASE_DAMAGE amplifier 3 for 2147483647 ticks]\n"));
		assertTrue(spawned.contains("#2 WITCH, max health 260.0, metadata {Spawner=1}, effects [INCREASE_DAMAGE amplifier 3 for 2147483647 ticks]\n"));
	}
	
	@Test
	public void otherSpawnReasonsAndMobsAreUntouched() throws Exception {
		start();
		String spawned = run("spawn ZOMBIE NATURAL", "spawn PIG SPAWNER");
		// A natural spawn and a pig keep their base health, 20 and 10.
		assertTrue(spawned.contains("#1 ZOMBIE, max health 20.0, metadata {}, effects []\n"));
		assertTrue(spawned.contains("#2 PIG, max health 10.0, metadata {}, effects []\n"));
	}
	
	private List<ItemStack> die(EntityType type, float fallDistance, boolean tagged) throws Exception {
		// Built directly instead of through spawn, so the server's mob table never holds it.
		LivingEntity mob = new LivingEntity(1, type);
		mob.setFallDistance(fallDistance);
		if (tagged) {
			mob.setMetadata("Spawner", new FixedMetadataValue(null, "1"));
		}
		List<ItemStack> drops = new ArrayList<>();
		// Calling the event directly keeps a null drop, which the kill console line would remove.
		server.getPluginManager().callEvent(new EntityDeathEvent(mob, drops));
		return drops;
	}
	
	@Test
	public void untaggedMobAfterAShortFallDropsCalcChancesPick() throws Exception {
		start();
		List<ItemStack> drops = die(EntityType.SKELETON, 24, false);
		assertEquals(1, drops.size());
		// Null stands for the case where no key was chosen.
		assertTrue(Arrays.asList(null, Handlers.commonKey, Handlers.normalKey, Handlers.rareKey, Handlers.legendaryKey).contains(drops.get(0)));
	}
	
	@Test
	public void taggedMobsLongFallsAndOtherMobsAddNoDrop() throws Exception {
		start();
		// A spawner tag, a fall of 25 (24 still drops) and a pig each give no drop.
		assertEquals(List.of(), die(EntityType.ZOMBIE, 0, true));
		assertEquals(List.of(), die(EntityType.ZOMBIE, 25, false));
		assertEquals(List.of(), die(EntityType.PIG, 0, false));
	}
	
	@Test
	public void checkSpawnerIsFalseOnlyWithinThirtyBlocks() throws Exception {
		start();
		// The spawner is set at 30 94 -30.
		run("block 30 94 -30 MOB_SPAWNER");
		World world = Bukkit.getWorld("world");
		// From 0 64 0 the spawner is 30 off on every axis and counts as near; from -1 64 0 it is
		// 31 off in x and does not.
		assertFalse(Handlers.checkSpawner(new Location(world, 0, 64, 0)));
		assertTrue(Handlers.checkSpawner(new Location(world, -1, 64, 0)));
	}
}
