// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * A stack of one material with a damage value.
 */
public class ItemStack {

    private final Material type;
    private final short durability;
    private int amount;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public int getMaxStackSize() {
        // Always 64 here; Bukkit uses the material's own limit, such as 1 for tools.
        return 64;
    }

    /**
     * Same material and damage; the amount is not compared.
     */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && stack.type == type && stack.durability == durability;
    }

    @Override
    public String toString() {
        return type + "!" + durability + "x" + amount;
    }
}
