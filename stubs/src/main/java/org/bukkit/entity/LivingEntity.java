/*
 * Stand-in for Bukkit's LivingEntity: a mob of the stand-in server with its health, metadata, potion effects and fall.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;

public class LivingEntity {

    private final int id;
    private final EntityType type;
    private final Map<String, FixedMetadataValue> metadata = new LinkedHashMap<>();
    private final List<PotionEffect> effects = new ArrayList<>();
    private double maxHealth;
    private float fallDistance;

    public LivingEntity(int id, EntityType type) {
        this.id = id;
        this.type = type;
        maxHealth = type.maxHealth;
    }

    public EntityType getType() {
        return type;
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    /**
     * Records only the maximum, since no current health is kept, unlike Bukkit, which also cuts
     * down health above a lowered maximum.
     */
    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.add(effect);
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    @Override
    public String toString() {
        return "#" + id + " " + type + ", max health " + maxHealth + ", metadata " + metadata + ", effects " + effects;
    }
}
