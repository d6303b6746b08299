package com.MeltaRia.LootChest;

import org.bukkit.enchantments.EnchantmentWrapper;

/** The enchantment that makes LootChest keys glow; registered by LootChest.onEnable. */
public class EnchantGlow extends EnchantmentWrapper {
	
	public EnchantGlow(int id) {
		super(id);
	}
	
	@Override
	public String getName() {
		return "Glow";
	}
}
