// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit.inventory;

/**
 * The inventory a player has open; with nothing else open its slots are those of the player's
 * own inventory.
 */
public class InventoryView {

    private final PlayerInventory inventory;

    public InventoryView(PlayerInventory inventory) {
        this.inventory = inventory;
    }

    public void setItem(int slot, ItemStack item) {
        // The slot goes to the inventory index unchanged, unlike Bukkit's raw view slots.
        inventory.setItem(slot, item);
    }
}
