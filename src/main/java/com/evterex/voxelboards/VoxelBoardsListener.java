/*
 * Tells each joining player where the VoxelBoards wiki, its API and the optional text and image
 * sources are, and answers client text requests from a text provider. init builds the provider
 * from the plugin data folder. onEnable reads the four URLs, decides the enabled flag, and only
 * when enabled subscribes to text-request messages. onPlayerJoin and receiveMessage then use the
 * state onEnable leaves. A request carries a key as its payload, and the reply goes out under the
 * same shortcode as "key:content" through sendMessage, which takes no target player.
 */
package com.evterex.voxelboards;

import com.evterex.voxelmodpack.ShortCodes;
import com.evterex.voxelmodpack.VoxelModPackModule;
import com.evterex.voxelmodpack.VoxelModPackPlugin;
import com.evterex.voxelpacket.common.VoxelMessage;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessagePublisher;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessageSubscriber;
import com.evterex.voxelpacket.exceptions.VoxelPacketException;
import com.evterex.voxelpacket.server.VoxelPacketServer;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerJoinEvent;

public class VoxelBoardsListener implements VoxelModPackModule, IVoxelMessageSubscriber
{
    private Logger log;
    private boolean enabled = false;

    private String voxelBoardsURL = "http://www.boards-wiki.example/minecraft/";
    private String voxelBoardsAPIURL = "http://www.boards-wiki.example/w/api.php";
    /**
     * The text and image URLs may stay empty; they play no part in the enabled flag.
     */
    private String voxelBoardsTextURL = "";
    private String voxelBoardsImageURL = "";

	/**
	 * Built in init; receiveMessage falls back to an error text while this is null.
	 */
	private VoxelBoardsTextProvider textProvider;

    @Override
    public void init(VoxelModPackPlugin parentPlugin)
    {
        this.log = parentPlugin.getLogger();
        this.textProvider = new VoxelBoardsTextProvider(parentPlugin.getDataFolder());
    }

    @Override
    public void onEnable(VoxelModPackPlugin parentPlugin)
    {
        parentPlugin.getServer().getPluginManager().registerEvents(this, parentPlugin);

        this.enabled = parentPlugin.getConfigOption("voxelboards.enabled", false);

        this.voxelBoardsURL = parentPlugin.getConfigOption("voxelboards.wikiurl", "http://en.wikipedia.org/wiki/");
        this.voxelBoardsAPIURL = parentPlugin.getConfigOption("voxelboards.wikiapiurl", "http://en.wikipedia.org/w/api.php");
        this.voxelBoardsTextURL = parentPlugin.getConfigOption("voxelboards.texturl", "");
        this.voxelBoardsImageURL = parentPlugin.getConfigOption("voxelboards.imgurl", "");

        // Only the wiki and API URLs must be non-empty. If either is empty, the module stays off
        // and never subscribes.
        this.enabled &= (this.voxelBoardsURL.length() > 0 && this.voxelBoardsAPIURL.length() > 0);

        if (enabled)
        {
            this.log.info("VoxelBoards functions are ENABLED");

            // Subscribing only when enabled means receiveMessage is never called for a disabled
            // module.
            VoxelPacketServer.getInstance().subscribe(this, ShortCodes.VBTEXT_SHORTCODE);
        }
    }

    @Override
    public void onDisable(VoxelModPackPlugin parentPlugin)
    {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        if (!this.enabled)
            return;

        try
        {
            Player player = event.getPlayer();
            // The four values are joined with '|' in the fixed order wiki, API, text, image. With
            // empty text and image URLs the result looks like "wiki|api||".
            if (player != null)
                VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.VBURL_SHORTCODE, String.format("%s|%s|%s|%s", this.voxelBoardsURL, this.voxelBoardsAPIURL, this.voxelBoardsTextURL, this.voxelBoardsImageURL), null);
        }
        catch (Exception ex)
        {
        }
    }

	@Override
	public void receiveMessage(IVoxelMessagePublisher publisher, VoxelMessage message) {
		// Assumes the message data is a String; any other type fails this cast.
		String payload = (String)message.data();
		// Starts with a Minecraft formatting code, so the client shows it styled instead of real
		// content.
		String content = "\u00a74Text provider not registered";
		if(this.textProvider != null){
			content = this.textProvider.getContents(payload);
		}

		try{
			// For a payload "rules" the reply is "rules:" followed by the provider's content for
			// that key.
			VoxelPacketServer.getInstance().sendMessage(ShortCodes.VBTEXT_SHORTCODE, String.format("%s:%s", payload, content), null);
		}catch(VoxelPacketException e){
			// A failed send is only printed and is not retried.
			e.printStackTrace();
		}
	}

	@Override
	public void receiveMessageClassCastFailure(IVoxelMessagePublisher publisher, VoxelMessage message, ClassCastException e) {

	}
}
