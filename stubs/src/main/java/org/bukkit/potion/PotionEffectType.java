/*
 * Stand-in for Bukkit's PotionEffectType: the effect that LootChest gives spawner mobs.
 */
package org.bukkit.potion;

public enum PotionEffectType {
    INCREASE_DAMAGE
}
