/*
 * Stand-in for a Minecraft world: a name and the blocks that were set in it; every other block is AIR.
 */
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class World {

    /** Block types by their x, y, z. */
    public final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
