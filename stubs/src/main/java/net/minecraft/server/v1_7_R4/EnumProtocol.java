// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

import java.util.HashMap;

import net.minecraft.util.com.google.common.collect.BiMap;

/**
 * The PLAY protocol's serverbound packet classes by id.
 */
public enum EnumProtocol {
    PLAY;

    /**
     * This is a plain HashMap: put accepts a value that is already mapped, whereas Guava's
     * HashBiMap throws IllegalArgumentException.
     */
    private static class PacketMap extends HashMap<Integer, Class<? extends Packet>> implements BiMap<Integer, Class<? extends Packet>> {
        private static final long serialVersionUID = 1L;
    }

    private final BiMap<Integer, Class<? extends Packet>> serverbound = new PacketMap();

    EnumProtocol() {
        a(0x03, PacketPlayInFlying.class);
        a(0x04, PacketPlayInPosition.class);
        a(0x05, PacketPlayInLook.class);
        a(0x06, PacketPlayInPositionLook.class);
        a(0x13, PacketPlayInAbilities.class);
    }

    /**
     * The serverbound id-to-class map.
     */
    public BiMap<Integer, Class<? extends Packet>> a() {
        return serverbound;
    }

    /**
     * Registers a serverbound packet class; an id or class that is taken is refused.
     */
    private EnumProtocol a(int id, Class<? extends Packet> packetClass) {
        if (serverbound.containsKey(id) || serverbound.containsValue(packetClass)) {
            throw new IllegalArgumentException("Packet " + id + " or " + packetClass + " is already registered");
        }
        serverbound.put(id, packetClass);
        return this;
    }
}
