/*
 * Stand-in for Bukkit's Material: the blocks and items that the plug-in and its default Items.yml name.
 */
package org.bukkit;

public enum Material {
    AIR, CHEST, MOB_SPAWNER, TRIPWIRE_HOOK, WOOD_SWORD, STONE_SWORD, GOLD_SWORD, DIAMOND_SWORD, BOW;

    /** The material of that exact name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }
}
