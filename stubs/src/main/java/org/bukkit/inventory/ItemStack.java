/*
 * Stand-in for Bukkit's ItemStack: a type, an amount, enchantments with their levels, and an ItemMeta held as a copy.
 */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack other) {
        this(other.type, other.amount);
        enchantments.putAll(other.enchantments);
        meta = other.getItemMeta();
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Takes any enchantment and level, as addUnsafeEnchantment does, while Bukkit's addEnchantment
     * throws for a level out of range or an item that cannot take it.
     */
    public void addEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public ItemMeta getItemMeta() {
        return new ItemMeta(meta);
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = new ItemMeta(meta);
    }

    /** True when the other stack differs at most in its amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && meta.equals(other.meta) && enchantments.equals(other.enchantments);
    }

    @Override
    public String toString() {
        return type + " x" + amount + meta + " enchantments " + enchantments;
    }
}
