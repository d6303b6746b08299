/*
 * Stand-in for Bukkit's EnchantmentWrapper: the base that a plug-in's own enchantment builds on, with its id.
 */
package org.bukkit.enchantments;

public abstract class EnchantmentWrapper extends Enchantment {

    public EnchantmentWrapper(int id) {
        super(id);
    }
}
