/*
 * Sets the lifecycle each module follows: init at plugin load, then onEnable and onDisable, with
 * commands offered to modules in turn.
 */
package com.evterex.voxelmodpack;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;

public interface VoxelModPackModule extends Listener {
    public void init(VoxelModPackPlugin parentPlugin);
    public void onEnable(VoxelModPackPlugin parentPlugin);
    public void onDisable(VoxelModPackPlugin parentPlugin);
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
