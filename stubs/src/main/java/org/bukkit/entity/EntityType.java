/*
 * Stand-in for Bukkit's EntityType: the seven hostile mobs that LootChest handles and one other, with their maximum health.
 */
package org.bukkit.entity;

public enum EntityType {
    CREEPER(20), SKELETON(20), SPIDER(16), ZOMBIE(20), ENDERMAN(40), BLAZE(20), WITCH(26), PIG(10);

    final double maxHealth;

    EntityType(double maxHealth) {
        this.maxHealth = maxHealth;
    }
}
