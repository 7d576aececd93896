/*
 * Describes which world seed and dimension something applies to, with a separate wildcard flag for
 * each part, and decides whether two such descriptions match. parse builds a world from an XML
 * node, using the manager for the duplicate check, seed hashing and creation. save writes it back,
 * and edit changes seed and dimension in place from key-value data.
 */
package com.evterex.common.voxeltextures.struct;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.RegionManager;
import com.evterex.common.voxeltextures.XmlSaveHelper;
import com.evterex.common.voxeltextures.interfaces.IRegionManager;
import com.evterex.common.xml.XmlHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ClientWorld {

    /**
     * The three-argument constructor turns this value into allDimensions set to true with a stored
     * dimension of 0.
     */
    public static final int ALL_DIMENSIONS = -999;

    private String name;
    private String hash;
    private int dimension;
    private boolean allWorlds;
    private boolean allDimensions;

    public ClientWorld() {
        this.name = "";
        this.hash = "";
        this.dimension = 0;
        this.allWorlds = true;
        this.allDimensions = true;
    }

    public ClientWorld(String name, String hash, int dimension) {
        // For example new ClientWorld("w", "abc", ALL_DIMENSIONS) stores dimension 0 with
        // allDimensions true, so save writes "any" rather than 0.
        boolean allDimensions = (dimension == ClientWorld.ALL_DIMENSIONS);

        this.name = name;
        this.hash = hash;
        this.dimension = allDimensions ? 0 : dimension;
        this.allWorlds = false;
        this.allDimensions = allDimensions;
    }

    public boolean matches(String seed, int dimension) {
        return (this.isAllWorlds() || seed.equals(this.getSeed()))
                && (this.isAllDimensions() || dimension == this.getDimension());
    }

    /**
     * A wildcard on either side matches that part, so a world for seed "abc" in all dimensions
     * matches one for "abc" in dimension 1, whichever is the receiver. A null other world matches
     * only when this world is a wildcard in both parts.
     */
    public boolean matches(ClientWorld otherWorld) {
        if (otherWorld == null) {
            return this.isAllWorlds() && this.isAllDimensions();
        }

        return (this.isAllWorlds() || otherWorld.isAllWorlds() || otherWorld.getSeed().equals(this.getSeed()))
                && (this.isAllDimensions() || otherWorld.isAllDimensions() || otherWorld.getDimension() == this.getDimension());
    }

    public void edit(IRegionManager manager, ConvenientHashMap data) {
        // "*" means leave that part unchanged, so a missing key keeps the current value.
        String hash = data.get("hash", "*");
        String dimension = data.get("dimension", "*");

        if (!"*".equals(hash)) {
            // An empty hash makes this an all-worlds wildcard while still storing the empty
            // string.
            this.allWorlds = (hash.length() == 0);
            this.hash = hash;
        }

        if (!"*".equals(dimension)) {
            // Any text other than "any" (in any case) clears the dimension wildcard; the text is
            // then passed to RegionManager.parseInt with 0 as its second argument.
            this.allDimensions = "any".equalsIgnoreCase(dimension);
            this.dimension = RegionManager.parseInt(dimension, 0);
        }
    }

    public Element save(XmlSaveHelper saveHelper) {
        Element worldNode = saveHelper.createNode("w:world");
        worldNode.setAttribute("name", this.name);
        saveHelper.createAndAppendNode(worldNode, "w:seed", getSeed());
        saveHelper.createAndAppendNode(worldNode, "w:dimension", this.isAllDimensions() ? "any" : String.valueOf(this.getDimension()));
        return worldNode;
    }

    public static ClientWorld parse(IRegionManager manager, Node worldNode) {
        String worldName = XmlHelper.getAttributeValue(worldNode, "name", "");

        // Returns null for a nameless node or a name the manager already holds, so the first
        // definition of a name wins.
        if (!worldName.equals("") && manager.getWorld(worldName) == null) {
            String worldSeed = XmlHelper.getNodeValue(worldNode, "w:seed", "0");
            String worldDimension = XmlHelper.getNodeValue(worldNode, "w:dimension", "any");

            // A seed longer than one character, not exactly 32 characters long and made only of
            // digits with an optional leading minus is replaced by manager.hashRawSeed; the
            // default "0" has one character and is kept as it is.
            if (worldSeed.length() > 1 && worldSeed.length() != 32 && worldSeed.matches("^-?\\d+$")) {
                worldSeed = manager.hashRawSeed(worldSeed);
            }

            try {
                int dimension = (worldDimension.equalsIgnoreCase("any") ? ClientWorld.ALL_DIMENSIONS : Integer.parseInt(worldDimension));
                return manager.createWorld(worldName, worldSeed, dimension);
            } catch (NumberFormatException e) {
                // A dimension that is neither "any" nor an integer falls back to ALL_DIMENSIONS.
                return manager.createWorld(worldName, worldSeed, ClientWorld.ALL_DIMENSIONS);
            }
        }

        return null;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeed() {
        return this.hash;
    }

    public void setSeed(String seed) {
        this.hash = seed;
    }

    public int getDimension() {
        return this.dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public boolean isAllWorlds() {
        return this.allWorlds;
    }

    public void setAllWorlds(boolean allWorlds) {
        this.allWorlds = allWorlds;
    }

    public boolean isAllDimensions() {
        return this.allDimensions;
    }

    public void setAllDimensions(boolean allDimensions) {
        this.allDimensions = allDimensions;
    }
}
