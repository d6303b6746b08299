/*
 * Stand-in for Bukkit's Player: a command sender with an inventory and a held hotbar slot; an operator has every permission.
 */
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {

    private final Inventory inventory;
    private boolean op;
    private int heldSlot;

    public Player(String name, PrintStream out) {
        super(name, out);
        inventory = new Inventory("inventory of " + name, 36);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }

    /** The stack in the held slot itself, or an AIR stack when the slot is empty. */
    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(heldSlot);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(heldSlot, item);
    }

    public void updateInventory() {
    }

    public void openInventory(Inventory opened) {
        sendMessage("opens " + opened);
    }
}
