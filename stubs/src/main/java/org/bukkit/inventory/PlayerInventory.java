// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The 36 slots of a player's inventory.
 */
public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[36];

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    /**
     * Fills similar stacks first, then empty slots; returns what did not fit, by argument index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null item fails with NullPointerException here; Bukkit rejects it with
            // IllegalArgumentException.
            ItemStack item = items[i];
            int left = item.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < contents.length && left > 0; slot++) {
                    ItemStack stack = contents[slot];
                    if (pass == 0 ? item.isSimilar(stack) : stack == null) {
                        if (stack == null) {
                            stack = contents[slot] = new ItemStack(item.getType(), 0, item.getDurability());
                        }
                        int moved = Math.min(left, item.getMaxStackSize() - stack.getAmount());
                        stack.setAmount(stack.getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            if (left > 0) {
                leftover.put(i, new ItemStack(item.getType(), left, item.getDurability()));
            }
        }
        return leftover;
    }

    public void clear() {
        Arrays.fill(contents, null);
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }
}
