/*
 * Bukkit entry point that owns a fixed list of modules and passes the plugin lifecycle, commands
 * and config access through to them. onLoad builds the list and calls init on each module, and
 * records a module that implements IRegionDisplay so region calls can be passed on to it. onEnable
 * and onDisable run the modules in list order and then save the config, which stores the values
 * the modules wrote through getConfigOption and setConfigOption.
 */
package com.evterex.voxelmodpack;

import com.evterex.hdskins.HDSkinsListener;
import com.evterex.voxelboards.VoxelBoardsListener;
import com.evterex.voxelflight.VoxelFlightListener;
import com.evterex.voxelget.VoxelGetListener;
import com.evterex.voxelpacket.server.VoxelPacketListener;
import com.evterex.voxelplayer.VoxelPlayerListener;
import com.evterex.voxeltextures.VoxelTexturesListener;
import com.evterex.voxelvis.VoxelVisListener;
import com.evterex.voxelvis.api.IPlayer;
import com.evterex.voxelvis.api.IRegion;
import com.evterex.voxelvis.api.IRegionDisplay;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class VoxelModPackPlugin extends JavaPlugin implements IRegionDisplay<Player, World>, Listener {

    private List<VoxelModPackModule> modules = new LinkedList<>();
    private IRegionDisplay<Player, World> regionDisplayHandler;

    @Override
    public void onLoad() {
        this.modules.add(new VoxelPacketListener());
        this.modules.add(new VoxelPlayerListener());
        this.modules.add(new VoxelTexturesListener());
        this.modules.add(new VoxelBoardsListener());
        this.modules.add(new VoxelFlightListener());
        this.modules.add(new VoxelGetListener());
        this.modules.add(new VoxelVisListener());
        this.modules.add(new HDSkinsListener());
        // If more than one module implemented IRegionDisplay, the last one in list order would
        // become the handler.
        for (VoxelModPackModule module : this.modules) {
            module.init(this);
            if (module instanceof IRegionDisplay) {
                this.regionDisplayHandler = (IRegionDisplay<Player, World>) module;
            }
        }
    }

    @Override
    public void onEnable() {
        for (VoxelModPackModule module : this.modules) {
            module.onEnable(this);
        }
        saveConfig();
    }

    @Override
    public void onDisable() {
        for (VoxelModPackModule module : this.modules) {
            module.onDisable(this);
        }
        saveConfig();
        // Clearing the list means a later onEnable finds no modules until onLoad runs again.
        this.modules.clear();
        this.regionDisplayHandler = null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The first module that returns true handles the command, and the rest are not asked.
        for (VoxelModPackModule module : this.modules) {
            if (module.onCommand(sender, command, label, args)) {
                return true;
            }
        }

        return false;
    }

    public boolean getConfigOption(String path, boolean defaultValue) {
        // Stores the value read back into the config, so a missing key gets its default and is
        // kept by the next saveConfig.
        boolean optionValue = getConfig().getBoolean(path, defaultValue);
        getConfig().set(path, optionValue);
        return optionValue;
    }

    public String getConfigOption(String path, String defaultValue) {
        String optionValue = getConfig().getString(path, defaultValue);
        getConfig().set(path, optionValue);
        return optionValue;
    }

    public void setConfigOption(String path, boolean optionValue) {
        getConfig().set(path, optionValue);
    }

    public void setConfigOption(String path, String optionValue) {
        getConfig().set(path, optionValue);
    }

    @Override
    public IRegion<Player, World> addRegion(IPlayer<Player> player) {
        // With no region handler recorded, addRegion returns null and destroyRegion does nothing.
        return this.regionDisplayHandler != null ? this.regionDisplayHandler.addRegion(player) : null;
    }

    @Override
    public void destroyRegion(IRegion<Player, World> region) {
        if (this.regionDisplayHandler != null) {
            this.regionDisplayHandler.destroyRegion(region);
        }
    }

}
