/*
 * Stand-in for Bukkit's CreatureSpawnEvent: a mob spawns for a reason.
 */
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class CreatureSpawnEvent {

    /**
     * Bukkit's SpawnReason has many more values, such as CUSTOM and BREEDING.
     */
    public enum SpawnReason {
        SPAWNER, SPAWNER_EGG, NATURAL
    }

    private final LivingEntity entity;
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason spawnReason) {
        this.entity = entity;
        this.spawnReason = spawnReason;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public EntityType getEntityType() {
        return entity.getType();
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }
}
