// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.EnumProtocol;
import net.minecraft.server.v1_7_R4.Packet;
import net.minecraft.server.v1_7_R4.PacketPlayInAbilities;
import net.minecraft.server.v1_7_R4.PacketPlayInFlying;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The start: runs the plug-in on the class path in the stand-in server, with its data folder in
 * plugins/ under the given folder, and plays the players' clients (the client mods) from a script,
 * one command a line. Every VoxelPacket message a client receives prints as
 * "PLAYER <- CODE PAYLOAD", chat as "PLAYER chat: TEXT".
 */
public class Main implements CraftPlayer.Client {

    /**
     * The plugin channel the client mods' VoxelPacket messages travel on.
     */
    public static final String VOXELPACKET_CHANNEL = "VoxelPacket";

    public final Server server = new Server();
    public final JavaPlugin plugin;
    private final PrintStream out;

    public Main(File folder, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(server);
        plugin = JavaPlugin.load(server, new File(folder, "plugins"));
        plugin.onLoad();
        plugin.onEnable();
    }

    /**
     * Unlike CraftBukkit's Main, which parses command-line options and starts the Minecraft
     * server, this one only loads the plug-in and plays script lines from standard input. A
     * failing line prints an error and the script goes on, and the plug-in is disabled at the end
     * of input.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
        Main main = new Main(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                main.command(line);
            } catch (Exception ex) {
                System.out.println("error in '" + line + "': " + ex);
            }
        }
        main.stop();
    }

    public void stop() {
        plugin.onDisable();
    }

    /**
     * Script lines are: world NAME SEED; join NAME followed by extra words handed to the player;
     * quit NAME; goto NAME WORLD; send NAME CODE [PAYLOAD]; packet NAME HEXID VALUES; damage NAME
     * CAUSE AMOUNT; show NAME. Blank lines and lines starting with # are skipped, and an unknown
     * first word throws. A join with no world yet first creates world with seed 0, and joiners
     * always start in the first world added.
     */
    public void command(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] args = line.split("\\s+");
        switch (args[0]) {
            case "world":
                server.addWorld(new World(args[1], Long.parseLong(args[2])));
                break;
            case "join": {
                if (server.getWorlds().isEmpty()) {
                    server.addWorld(new World("world", 0));
                }
                CraftPlayer player = new CraftPlayer(server, args[1], server.getWorlds().get(0),
                        new HashSet<>(Arrays.asList(args).subList(2, args.length)), this);
                server.addPlayer(player);
                callEvent(new PlayerJoinEvent(player));
                break;
            }
            case "quit":
                callEvent(new PlayerQuitEvent(player(args[1])));
                server.removePlayer(player(args[1]));
                break;
            case "goto": {
                CraftPlayer player = player(args[1]);
                World world = server.getWorld(args[2]);
                if (world == null) {
                    throw new IllegalArgumentException("No world " + args[2]);
                }
                player.setWorld(world);
                callEvent(new PlayerChangedWorldEvent(player));
                break;
            }
            case "send": {
                // The line is split into at most four parts so the payload keeps its spaces.
                // payload then turns it into a Boolean, an Integer of up to nine digits, a map
                // (a=1&b gives a to 1 and b to empty) or plain text.
                String[] parts = line.split("\\s+", 4);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream stream = new ObjectOutputStream(bytes)) {
                    stream.writeUTF(parts[2]);
                    stream.writeObject(parts.length > 3 ? payload(parts[3]) : null);
                }
                server.getMessenger().dispatchIncomingMessage(player(args[1]), VOXELPACKET_CHANNEL, bytes.toByteArray());
                break;
            }
            case "packet":
                packet(player(args[1]), Integer.parseInt(args[2], 16), Arrays.copyOfRange(args, 3, args.length));
                break;
            case "damage": {
                CraftPlayer player = player(args[1]);
                EntityDamageEvent event = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.valueOf(args[2]), Double.parseDouble(args[3]));
                callEvent(event);
                if (!event.isCancelled()) {
                    player.setLastDamageCause(event);
                }
                out.println(player.getName() + " damage " + args[2] + (event.isCancelled() ? " cancelled" : " taken"));
                break;
            }
            case "show": {
                CraftPlayer player = player(args[1]);
                EntityPlayer handle = player.getHandle();
                StringBuilder inventory = new StringBuilder();
                ItemStack[] contents = player.getInventory().getContents();
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null) {
                        inventory.append(' ').append(slot).append(':').append(contents[slot]);
                    }
                }
                out.println(player.getName() + " in " + player.getWorld().getName() + " at " + handle.locX + " " + handle.locY + " " + handle.locZ
                        + " look " + handle.yaw + " " + handle.pitch + " onGround " + handle.onGround + " flying " + handle.flying
                        + " noclip " + handle.X + " inventory" + inventory);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown command " + args[0]);
        }
    }

    private CraftPlayer player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " online");
        }
        return (CraftPlayer) player;
    }

    private void callEvent(Event event) {
        server.getPluginManager().callEvent(event);
    }

    /**
     * true/false: Boolean; a whole number: Integer; text with '=': a map of key=value pairs split
     * on '&'; anything else: the text.
     */
    static Object payload(String text) {
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        if (text.matches("-?\\d{1,9}")) {
            return Integer.valueOf(text);
        }
        if (text.contains("=")) {
            Map<String, String> map = new HashMap<>();
            for (String pair : text.split("&")) {
                String[] keyValue = pair.split("=", 2);
                map.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            return map;
        }
        return text;
    }

    /**
     * Sends the PLAY packet registered for the id, created from that registration, its fields
     * taken in order: x y z (when it has a position), yaw pitch (when it has a look), onGround; or
     * flying for the abilities packet.
     */
    private void packet(CraftPlayer player, int id, String[] values) throws ReflectiveOperationException {
        Class<? extends Packet> packetClass = EnumProtocol.PLAY.a().get(id);
        Packet packet = packetClass.getDeclaredConstructor().newInstance();
        int next = 0;
        if (packet instanceof PacketPlayInFlying) {
            PacketPlayInFlying flying = (PacketPlayInFlying) packet;
            if (flying.hasPos) {
                flying.x = Double.parseDouble(values[next++]);
                flying.y = Double.parseDouble(values[next++]);
                flying.z = Double.parseDouble(values[next++]);
            }
            if (flying.hasLook) {
                flying.yaw = Float.parseFloat(values[next++]);
                flying.pitch = Float.parseFloat(values[next++]);
            }
            flying.onGround = Boolean.parseBoolean(values[next]);
        } else {
            ((PacketPlayInAbilities) packet).flying = Boolean.parseBoolean(values[next]);
        }
        packet.handle(player.getHandle().playerConnection);
    }

    @Override
    public void chat(Player player, String message) {
        out.println(player.getName() + " chat: " + message);
    }

    @Override
    public void pluginMessage(Player player, String channel, byte[] message) {
        try (ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(message))) {
            String shortCode = stream.readUTF();
            out.println(player.getName() + " <- " + shortCode + " " + describe(stream.readObject()));
        } catch (IOException | ClassNotFoundException | IllegalAccessException ex) {
            out.println(player.getName() + " <- undecodable message on " + channel + ": " + ex);
        }
    }

    /**
     * Plain values and maps as they print; other objects field by field.
     */
    private static String describe(Object value) throws IllegalAccessException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Map) {
            return String.valueOf(value);
        }
        StringBuilder text = new StringBuilder(value.getClass().getSimpleName()).append('{');
        String separator = "";
        for (Field field : value.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                text.append(separator).append(field.getName()).append('=').append(field.get(value));
                separator = ", ";
            }
        }
        return text.append('}').toString();
    }
}
