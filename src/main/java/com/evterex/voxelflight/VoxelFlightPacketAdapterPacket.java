/*
 * Replaces the play-protocol packet classes for five packet ids with this mod's packet classes and
 * puts the old classes back on disable. onEnable records each replaced class and then publishes
 * this object through the static instance, which getInstance returns. onDisable clears the
 * instance first and then restores each recorded class. handleFlyingPacket and handleStoppedFlying
 * forward to the listener given to the two-argument constructor. getPrivateValue reads a declared
 * field by name through reflection.
 */
package com.evterex.voxelflight;

import com.evterex.voxelflight.packets.C03PacketPlayInFlying;
import com.evterex.voxelflight.packets.C04PacketPlayInPosition;
import com.evterex.voxelflight.packets.C05PacketPlayInLook;
import com.evterex.voxelflight.packets.C06PacketPlayInPositionLook;
import com.evterex.voxelflight.packets.C13PacketPlayInAbilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.server.v1_7_R4.EnumProtocol;
import net.minecraft.server.v1_7_R4.Packet;
import net.minecraft.server.v1_7_R4.PacketPlayInAbilities;
import net.minecraft.server.v1_7_R4.PacketPlayInFlying;
import net.minecraft.util.com.google.common.collect.BiMap;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.plugin.Plugin;

public class VoxelFlightPacketAdapterPacket
{
    /**
     * Set only by onEnable and cleared by onDisable, so getInstance returns null before enabling
     * and after disabling.
     */
    private static VoxelFlightPacketAdapterPacket instance;

    /**
     * Holds the classes replaced in onEnable. A field stays null when its swap failed, and
     * onDisable then leaves that id as it is.
     */
    private Class<? extends Packet> oldPacket03;
    private Class<? extends Packet> oldPacket04;
    private Class<? extends Packet> oldPacket05;
    private Class<? extends Packet> oldPacket06;
    private Class<? extends Packet> oldPacket13;

    private VoxelFlightListener listener;

    /**
     * Leaves listener null, so both forwarding methods do nothing and handleFlyingPacket returns
     * false.
     */
    public VoxelFlightPacketAdapterPacket()
    {
    }

    public static VoxelFlightPacketAdapterPacket getInstance()
    {
        return instance;
    }

    /**
     * The plugin argument is not kept.
     */
    public VoxelFlightPacketAdapterPacket(Plugin plugin, VoxelFlightListener listener)
    {
        this.listener = listener;
    }

    public void onEnable()
    {
        this.oldPacket03 = setPacketClassForId(0x03, C03PacketPlayInFlying.class);
        this.oldPacket04 = setPacketClassForId(0x04, C04PacketPlayInPosition.class);
        this.oldPacket05 = setPacketClassForId(0x05, C05PacketPlayInLook.class);
        this.oldPacket06 = setPacketClassForId(0x06, C06PacketPlayInPositionLook.class);
        this.oldPacket13 = setPacketClassForId(0x13, C13PacketPlayInAbilities.class);

        // Published after all five swaps, even if some of them returned null.
        instance = this;
    }

    public void onDisable()
    {
        // Cleared before restoring, so getInstance returns null while the old classes are put
        // back.
        instance = null;

        if (this.oldPacket03 != null) setPacketClassForId(0x03, this.oldPacket03);
        this.oldPacket03 = null;
        if (this.oldPacket04 != null) setPacketClassForId(0x04, this.oldPacket04);
        this.oldPacket04 = null;
        if (this.oldPacket05 != null) setPacketClassForId(0x05, this.oldPacket05);
        this.oldPacket05 = null;
        if (this.oldPacket06 != null) setPacketClassForId(0x06, this.oldPacket06);
        this.oldPacket06 = null;
        if (this.oldPacket13 != null) setPacketClassForId(0x13, this.oldPacket13);
        this.oldPacket13 = null;
    }
    
    /**
     * Reregisters packetId with newClass and returns the class it replaced. On any exception it
     * prints the stack trace, puts the replaced class back and returns null.
     */
    protected static Class<? extends Packet> setPacketClassForId(int packetId, Class<? extends Packet> newClass)
    {
        BiMap<Integer, Class<? extends Packet>> packetMap = EnumProtocol.PLAY.a();
        Class<? extends Packet> oldClass = null;
        try
        {
            // remove returns the class the id held, or null if it held none. In that case null is
            // returned even on success, and onDisable skips restoring that id.
            oldClass = packetMap.remove(packetId);
            
            // Register the new class through the protocol's private registration method
            Method mRegisterPacket = EnumProtocol.class.getDeclaredMethod("a", int.class, Class.class);
            mRegisterPacket.setAccessible(true);

            mRegisterPacket.invoke(EnumProtocol.PLAY, packetId, newClass);
            
            return oldClass;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Puts back only a class that was actually removed, so a failure before the removal
            // leaves the map untouched.
            if (oldClass != null) packetMap.put(packetId, oldClass);
            return null;
        }
    }
    
    public boolean handleFlyingPacket(CraftPlayer player, PacketPlayInFlying packetPlayInFlying)
    {
        // Returns false when no listener is set, meaning the packet was not handled here.
        if (this.listener != null)
            return this.listener.handleFlyingPacket(player, packetPlayInFlying);
        return false;
    }

    public synchronized void handleStoppedFlying(CraftPlayer player, PacketPlayInAbilities capabilities)
    {
        if (this.listener != null)
            this.listener.handleStoppedFlying(player, capabilities);
    }

    /**
     * Finds only fields declared directly on instanceClass, not inherited ones. Returns null on
     * any failure such as a missing field. The cast to T is unchecked, so a wrong expected type
     * fails where the caller uses the value, not here.
     */
    public static <T> T getPrivateValue(Class instanceClass, Object instance, String obfuscatedFieldName)
    {
        try
        {
            Field field = instanceClass.getDeclaredField(obfuscatedFieldName);

            field.setAccessible(true);

            return (T) field.get(instance);
        }
        catch (Exception ex)
        {
        }

        return null;
    }
}
