/*
 * Stand-in for Bukkit's Inventory: a titled row of slots holding copies of the items added.
 */
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

    private final String title;
    private final ItemStack[] slots;

    public Inventory(String title, int size) {
        this.title = title;
        slots = new ItemStack[size];
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    /** Puts a copy of each item onto a similar stack, else into the first empty slot; a full inventory takes no more. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            boolean added = false;
            for (ItemStack stack : slots) {
                if (!added && item.isSimilar(stack)) {
                    // No cap at the maximum stack size here; Bukkit fills a stack to it and puts
                    // the rest elsewhere.
                    stack.setAmount(stack.getAmount() + item.getAmount());
                    added = true;
                }
            }
            for (int i = 0; i < slots.length && !added; i++) {
                if (slots[i] == null) {
                    slots[i] = new ItemStack(item);
                    added = true;
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title + " (" + slots.length + " slots)");
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                text.append("\n  slot ").append(i).append(": ").append(slots[i]);
            }
        }
        return text.toString();
    }
}
