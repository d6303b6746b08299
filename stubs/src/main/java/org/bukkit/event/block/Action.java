/*
 * Stand-in for Bukkit's Action: the block clicks of a PlayerInteractEvent.
 */
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
