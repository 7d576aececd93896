/*
 * Holds one named box and the name of the texture pack it applies, and converts it to and from an
 * XML region element. parse builds a mapping from a saved node, and save writes the same name
 * attribute and r:extents and r:pack children back. edit and renamePack change it in place, from
 * client data or after a pack rename. Region text goes through Region3D's parse and serialise, so
 * the extents written by save are what parse later reads.
 */
package com.evterex.common.voxeltextures.struct;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.XmlSaveHelper;
import com.evterex.common.voxeltextures.interfaces.IRegionManager;
import com.evterex.common.voxeltextures.interfaces.ISoundAgent;
import com.evterex.common.xml.XmlHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A named region that applies a texture pack, named by the pack's name.
 */
public class TexturePackRegionMapping {

    private String name;
    private Region3D region;
    private String packName;

    public TexturePackRegionMapping(String name, Region3D region, String packName) {
        this.name = name;
        this.region = region;
        this.packName = packName;
    }

    /**
     * A "*" or missing key keeps the current value, as does a region that does not parse.
     */
    public void edit(IRegionManager manager, ConvenientHashMap data) {
        String region = data.get("region", "*");
        String pack = data.get("pack", "*");

        if (!"*".equals(region)) {
            // A string that Region3D.parse rejects gives null, so edit never clears the region.
            Region3D newRegion = Region3D.parse(manager, region);
            if (newRegion != null) {
                this.region = newRegion;
            }
        }

        if (!"*".equals(pack)) {
            // The pack name is stored with its case as sent; renamePack compares ignoring case.
            this.packName = pack;
        }
    }

    /**
     * Names the new pack if this mapping names the old one, ignoring case as getPack does.
     */
    public void renamePack(String name, String newName) {
        // Requires a non-null packName; parse and ServerRegionManager.addRegionMapping supply an
        // empty string when no pack is set.
        if (this.packName.equalsIgnoreCase(name)) {
            this.packName = newName;
        }
    }

    public Element save(XmlSaveHelper saveHelper) {
        // The name goes in an attribute and the extents and pack go in child text, which is the
        // layout parse reads.
        Element regionNode = saveHelper.createNode("r:region");
        regionNode.setAttribute("name", this.name);
        saveHelper.createAndAppendNode(regionNode, "r:extents", this.region.serialise());
        saveHelper.createAndAppendNode(regionNode, "r:pack", this.packName);
        return regionNode;
    }

    /**
     * Returns null for a nameless node or for extents that don't parse.
     */
    public static TexturePackRegionMapping parse(IRegionManager manager, Node regionNode, ISoundAgent soundAgent) {
        // The empty default marks a missing name attribute, which the check below rejects.
        String regionName = XmlHelper.getAttributeValue(regionNode, "name", "");
        Region3D region = Region3D.parse(manager, XmlHelper.getNodeValue(regionNode, "r:extents", ""));

        if (!regionName.equals("") && region != null) {
            // A missing r:pack child gives an empty pack name, not null.
            return new TexturePackRegionMapping(regionName, region, XmlHelper.getNodeValue(regionNode, "r:pack", ""));
        }

        return null;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Region3D getRegion() {
        return this.region;
    }
}
