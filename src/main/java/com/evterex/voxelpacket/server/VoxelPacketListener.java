/*
 * Module that owns the packet server's lifetime. init creates the VoxelPacketServer, which also
 * becomes the static instance. onEnable and onDisable open and close its plugin channel in both
 * directions, and incoming bytes on that channel go to the server's onPluginMessageReceived. The
 * module handles no commands.
 */
package com.evterex.voxelpacket.server;

import com.evterex.voxelmodpack.VoxelModPackModule;
import com.evterex.voxelmodpack.VoxelModPackPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.messaging.Messenger;

/**
 * Creates the packet server and opens its channel. It is the first module, so every later module
 * can subscribe when it is enabled.
 */
public class VoxelPacketListener implements VoxelModPackModule {

    private VoxelPacketServer server;

    @Override
    public void init(VoxelModPackPlugin parentPlugin) {
        // Must run before other modules call VoxelPacketServer.getInstance, which stays null until
        // this constructor runs.
        this.server = new VoxelPacketServer(parentPlugin);
    }

    @Override
    public void onEnable(VoxelModPackPlugin parentPlugin) {
        Messenger messenger = parentPlugin.getServer().getMessenger();
        messenger.registerOutgoingPluginChannel(parentPlugin, VoxelPacketServer.CHANNEL);
        // The server is the incoming listener, so it must already exist from init when this
        // registration happens.
        messenger.registerIncomingPluginChannel(parentPlugin, VoxelPacketServer.CHANNEL, this.server);
    }

    @Override
    public void onDisable(VoxelModPackPlugin parentPlugin) {
        Messenger messenger = parentPlugin.getServer().getMessenger();
        messenger.unregisterIncomingPluginChannel(parentPlugin, VoxelPacketServer.CHANNEL);
        messenger.unregisterOutgoingPluginChannel(parentPlugin, VoxelPacketServer.CHANNEL);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false means this module handles no command.
        return false;
    }
}
