/*
 * Stand-in for Bukkit's Enchantment: a registry of enchantments by id and name. It holds the enchantments
 * of the default Items.yml and takes a new one only while acceptingNew is true (the plug-in sets it by reflection).
 */
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public abstract class Enchantment {

    private static final Map<Integer, Enchantment> byId = new HashMap<>();
    private static final Map<String, Enchantment> byName = new HashMap<>();
    private static boolean acceptingNew = false;

    static {
        String[] names = {"DAMAGE_ALL", "DAMAGE_UNDEAD", "KNOCKBACK", "FIRE_ASPECT", "ARROW_FIRE", "ARROW_INFINITE"};
        for (int id = 0; id < names.length; id++) {
            String name = names[id];
            add(new Enchantment(id) {
                @Override
                public String getName() {
                    return name;
                }
            });
        }
    }

    private final int id;

    public Enchantment(int id) {
        this.id = id;
    }

    public abstract String getName();

    public static Enchantment getByName(String name) {
        return byName.get(name);
    }

    public static void registerEnchantment(Enchantment enchantment) {
        if (byId.containsKey(enchantment.id) || byName.containsKey(enchantment.getName())) {
            throw new IllegalArgumentException("Enchantment " + enchantment.id + " " + enchantment.getName() + " is already registered");
        }
        if (!acceptingNew) {
            throw new IllegalStateException("No new enchantments are accepted");
        }
        add(enchantment);
    }

    private static void add(Enchantment enchantment) {
        byId.put(enchantment.id, enchantment);
        byName.put(enchantment.getName(), enchantment);
    }

    @Override
    public String toString() {
        return getName();
    }
}
