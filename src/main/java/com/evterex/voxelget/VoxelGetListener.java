/*
 * Lets players with voxelget permissions use VoxelPacket messages to give themselves items, clear
 * their inventory, empty a slot of their open inventory, and view or toggle a blacklist of items
 * that non-admins may not give themselves. onEnable reads the enable flag and the comma-separated
 * blacklist from config, and registers the join handler and the message subscriptions only when
 * the flag is true. On join, the client is told which mode to offer. receiveMessage dispatches on
 * short code and permission, and the blacklist lives in deniedItems, which is toggled in memory
 * and written back to config as a string.
 */
package com.evterex.voxelget;

import com.evterex.voxelmodpack.PermissionsNodes;
import com.evterex.voxelmodpack.ShortCodes;
import com.evterex.voxelmodpack.VoxelModPackModule;
import com.evterex.voxelmodpack.VoxelModPackPlugin;
import com.evterex.voxelpacket.common.VoxelMessage;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessagePublisher;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessageSubscriber;
import com.evterex.voxelpacket.server.VoxelPacketServer;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.v1_7_R4.Item;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.util.CraftMagicNumbers;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class VoxelGetListener implements VoxelModPackModule, IVoxelMessageSubscriber {
    /**
     * Give requests read "id!damage x amount" with no spaces, e.g. "stone!3x16" gives group 1
     * "stone", damage 3 and amount 16, and the whole string must match or the request is ignored.
     */
    private static final Pattern giveMessagePattern = Pattern.compile("^([a-z0-9_-]{1,64})!([0-9]{1,5})x([0-9]{1,4})$");
    private Logger log;
    private boolean enabled;
    /**
     * Blacklist entries are one-item stacks; lookups go through isSimilar, so the stack size never
     * matters.
     */
    private Set<ItemStack> deniedItems = new HashSet<>();


    @Override
    public void init(VoxelModPackPlugin parentPlugin) {
        this.log = parentPlugin.getLogger();
    }

    @Override
    public void onEnable(VoxelModPackPlugin parentPlugin) {
        // getConfigOption also writes the value back, so the defaults end up in the saved config.
        this.enabled = parentPlugin.getConfigOption("voxelget.enabled", true);
        // The blacklist is loaded even when the module is disabled, though nothing reads it then.
        deserialiseDeniedItems(parentPlugin.getConfigOption("voxelget.blacklist", ""));

        if (this.enabled) {
            parentPlugin.getServer().getPluginManager().registerEvents(this, parentPlugin);
            this.log.info("VoxelGet functions are ENABLED");
            VoxelPacketServer.getInstance().subscribe(this, ShortCodes.DELETE_STACK_SHORTCODE)
                         .subscribe(this, ShortCodes.ASSISTED_GIVE_SHORTCODE).subscribe(this, ShortCodes.CLEAR_INVENTORY_SHORTCODE)
                         .subscribe(this, ShortCodes.VOXELGET_BLACKLIST_SHORTCODE).subscribe(this, ShortCodes.DENY_ENTRY_SHORTCODE);
        }
    }

    /**
     * Rebuilds deniedItems from a comma-separated list, skipping entries whose material cannot be
     * resolved; an exception part way keeps the entries added so far and skips the log line.
     */
    private void deserialiseDeniedItems(String serialised) {
        this.deniedItems.clear();

        try {
            String[] list = serialised.split(",");
            for (String listItem : list) {
                // A bare number of up to five digits becomes a damage-0 item; anything else goes
                // through getItemStack, which also accepts an "!damage" suffix.
                if (listItem != null && listItem.matches("^\\d{1,5}$")) {
                    Material material = Material.matchMaterial(listItem);
                    if (material == null) {
                        material = Bukkit.getUnsafe().getMaterialFromInternalName(listItem);
                    }

                    if (material != null) {
                        this.deniedItems.add(new ItemStack(material));
                    }
                } else {
                    ItemStack stack = getItemStack(listItem);
                    if (stack != null) {
                        this.deniedItems.add(stack);
                    }
                }
            }
            this.log.info("VoxelGet blacklist loaded, " + this.deniedItems.size() + " item(s) prohibited");
        } catch (Exception ex) {
            // do nothing, bad config
        }
    }

    /**
     * Produces the list format that deserialiseDeniedItems reads: entries joined by commas, each
     * the registry lookup result for the item, with "!damage" added only when damage is above 0.
     */
    private String serialiseDeniedItems() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (ItemStack stack : this.deniedItems) {
            if (!first) {
                sb.append(',');
            }

            Item item = CraftMagicNumbers.getItem(stack.getType());

            sb.append(Item.REGISTRY.c(item));
            if (stack.getDurability() > 0) {
                sb.append("!").append(stack.getDurability());
            }

            first = false;
        }

        return sb.toString();
    }

    @Override
    public void onDisable(VoxelModPackPlugin parentPlugin) {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Every joining player gets the delete-stack code; admins then get the admin code, and
        // players with only assist or delete get the assisted-mode code.
        Player player = event.getPlayer();
        try {
            VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.DELETE_STACK_SHORTCODE, null, null);
            if (player.hasPermission(PermissionsNodes.PERMISSION_ADMIN)) {
                VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.VOXELGET_ADMIN_SHORTCODE, null, null);
            } else if (player.hasPermission(PermissionsNodes.PERMISSION_ASSIST) || player.hasPermission(PermissionsNodes.PERMISSION_DELETE)) {
                VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.ASSISTED_MODE_SHORTCODE, null, null);
            }
        } catch (Exception ex) {
            // Not important
        }
    }

    @Override
    public void receiveMessage(IVoxelMessagePublisher publisher, VoxelMessage message) {
        Player player = message.getSender();
        if (player == null) {
            return;
        }

        // The slot index arrives as an Integer payload and is cleared in whatever inventory view
        // the player has open.
        if (message.hasShortCode(ShortCodes.DELETE_STACK_SHORTCODE) && (player.hasPermission(PermissionsNodes.PERMISSION_DELETE) || player
                .hasPermission(PermissionsNodes.PERMISSION_ASSIST)) && player.getOpenInventory() != null) {
            int slotId = (Integer) message.data();
            player.getOpenInventory().setItem(slotId, null);
        } else if (message.hasShortCode(ShortCodes.VOXELGET_BLACKLIST_SHORTCODE) && player.hasPermission(PermissionsNodes.PERMISSION_ADMIN)) {
            try {
                VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.VOXELGET_BLACKLIST_SHORTCODE, serialiseDeniedItems(), null);
            } catch (Exception ex) {
                // Not important
            }
        }

        // Runs after the first branch, not instead of it, so every message is checked here too;
        // each later action still checks its own permission.
        if (player.hasPermission(PermissionsNodes.PERMISSION_ASSIST) || player.hasPermission(PermissionsNodes.PERMISSION_DELETE) || player
                .hasPermission(PermissionsNodes.PERMISSION_ADMIN)) {
            if (message.hasShortCode(ShortCodes.ASSISTED_GIVE_SHORTCODE) || message.hasShortCode(ShortCodes.DENY_ENTRY_SHORTCODE)) {
                String giveString = (String) message.data();
                Matcher givePatternMatcher = giveMessagePattern.matcher(giveString);

                if (givePatternMatcher.matches()) {
                    String matId = givePatternMatcher.group(1);
                    Material material = Material.matchMaterial(matId);
                    if (material == null) {
                        material = Bukkit.getUnsafe().getMaterialFromInternalName(matId);
                    }

                    if (material != null) {
                        // Damage is up to five digits, so values above the short range such as
                        // 70000 fail to parse and fall back to 0.
                        short damage = tryParseShort(givePatternMatcher.group(2));
                        int amount = Integer.parseInt(givePatternMatcher.group(3));
                        amount = Math.min(Math.max(amount, 1), 64); // Limits the amount to a single stack.

                        ItemStack itemStack = new ItemStack(material, amount, damage);
                        // Players with assist get the item if it is not blacklisted; those with
                        // only delete or admin get the equivalent /give command sent back as chat
                        // text.
                        if (message.hasShortCode(ShortCodes.ASSISTED_GIVE_SHORTCODE)) {
                            if (player.hasPermission(PermissionsNodes.PERMISSION_ASSIST)) {
                                // Admins skip the blacklist check inside canGiveItem.
                                if (canGiveItem(player, itemStack)) {
                                    this.log.info(player.getName() + " requested " + amount + " " + material);
                                    player.getInventory().addItem(itemStack);
                                } else {
                                    this.log.info(player.getName() + " does not have permission to give self " + material);
                                    player.sendMessage(
                                            ChatColor.DARK_RED + "Cannot issue item " + ChatColor.RED + itemStack.getType().name() + ChatColor.DARK_RED + ", no permission");
                                }
                            } else {
                                player.sendMessage(String.format("/give %s %s %s %s", player.getName(), matId, amount, damage));
                            }
                        } else if (message.hasShortCode(ShortCodes.DENY_ENTRY_SHORTCODE) && player.hasPermission(PermissionsNodes.PERMISSION_ADMIN)) {
                            // The toggle uses the parsed stack, so the damage value counts but the
                            // amount does not.
                            toggleDenyState(itemStack);

                            String deniedList = serialiseDeniedItems();
                            try {
                                VoxelModPackPlugin plugin = (VoxelModPackPlugin) Bukkit.getPluginManager().getPlugin("VoxelModPackPlugin");
                                // This only updates the in-memory config; it reaches disk when the
                                // plugin next saves, on enable or disable.
                                plugin.setConfigOption("voxelget.blacklist", deniedList);
                            } catch (Exception ex) {
                                // Do nothing
                            }

                            try {
                                // Echoes the new list so the admin's client shows the change at
                                // once.
                                VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.VOXELGET_BLACKLIST_SHORTCODE, deniedList, null);
                            } catch (Exception ex) {
                                // Not important
                            }
                        }
                    }
                }
            } else if (message.hasShortCode(ShortCodes.CLEAR_INVENTORY_SHORTCODE)) {
                player.getInventory().clear();
            }
        }
    }

    /**
     * Returns the stored entry rather than a boolean so toggleDenyState can remove that exact
     * object from the set.
     */
    private ItemStack getDeniedItem(ItemStack itemStack) {
        for (ItemStack deniedItem : this.deniedItems) {
            if (deniedItem.isSimilar(itemStack)) {
                return deniedItem;
            }
        }
        return null;
    }

    private void toggleDenyState(ItemStack itemStack) {
        ItemStack deniedItem = getDeniedItem(itemStack);
        if (deniedItem != null) {
            this.deniedItems.remove(deniedItem);
        } else {
            this.deniedItems.add(itemStack);
        }
    }

    private boolean canGiveItem(Player player, ItemStack itemStack) {
        if (player.hasPermission(PermissionsNodes.PERMISSION_ADMIN)) {
            return true;
        }

        return (getDeniedItem(itemStack) == null);
    }

    @Override
    public void receiveMessageClassCastFailure(IVoxelMessagePublisher publisher, VoxelMessage message, ClassCastException ex) {
        // log SOMETHING! :|
    }

    /**
     * Splits at the first '!' only, so "wool!x" gives damage 0 from the failed parse and keeps
     * "wool" as the id.
     */
    private static ItemStack getItemStack(String descriptor) {
        short damage = 0;
        if (descriptor.indexOf('!') > -1) {
            String[] parts = descriptor.split("!", 2);
            damage = tryParseShort(parts[1]);
            descriptor = parts[0];
        }

        return getItemStack(descriptor, damage);
    }

    private static ItemStack getItemStack(String descriptor, short damage) {
        // Null or empty ids resolve to null; the Bukkit name is tried before the internal name.
        if (descriptor != null && descriptor.length() > 0) {
            Material material = Material.matchMaterial(descriptor);
            if (material == null) {
                material = Bukkit.getUnsafe().getMaterialFromInternalName(descriptor);
            }

            if (material != null) {
                return new ItemStack(material, 1, damage);
            }
        }

        return null;
    }

    /**
     * Turns any unparseable or out-of-range text into 0 instead of throwing.
     */
    private static short tryParseShort(String string) {
        try {
            return Short.parseShort(string);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
