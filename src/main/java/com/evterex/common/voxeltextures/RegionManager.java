package com.evterex.common.voxeltextures;

import com.evterex.common.voxeltextures.interfaces.IRegionManager;
import com.evterex.common.voxeltextures.interfaces.IRegionSaveListener;
import com.evterex.common.voxeltextures.interfaces.ISoundAgent;
import com.evterex.common.voxeltextures.struct.ClientWorld;
import com.evterex.common.voxeltextures.struct.TexturePackInfo;
import com.evterex.common.voxeltextures.struct.TexturePackRegionMapping;
import com.evterex.common.xml.XmlHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Holds the worlds, packs and region mappings read from one XML file. It is abstract because
 * logMessage, hashRawSeed and playSoundFX are left to subclasses.
 */
public abstract class RegionManager implements IRegionManager, ISoundAgent {
    // XML namespace URIs for the region, world and texture pack elements.
    private static String XMLNS_R = "http://regions.evterex.com/xmlns/regions";
    /**
     * These URIs are both bound to the query prefixes and written as xmlns attributes on save, so
     * changing one stops existing files from matching.
     */
    private static String XMLNS_W = "http://regions.evterex.com/xmlns/worlds";
    private static String XMLNS_TP = "http://regions.evterex.com/xmlns/texturepack";
    /**
     * General Scope
     * <p/>
     * Directory used to store region definition files.
     */
    protected File regionsDir;
    /**
     * General Scope
     * <p/>
     * File name used to the parsed XML configuration file.
     */
    protected File regionsFile;
    /**
     * General Scope
     * <p/>
     * Dictionary containing a list of Worlds identified by their lower case name.
     */
    protected Map<String, ClientWorld> worlds = new HashMap<String, ClientWorld>();
    /**
     * General Scope
     * <p/>
     * Dictionary containing a list of texture Packs identified by their name.
     */
    protected Map<String, TexturePackInfo> texturePacks = new HashMap<String, TexturePackInfo>();
    /**
     * General Scope
     * <p/>
     * List containing a list of region settings applying a texture pack to a region.
     */
    protected List<TexturePackRegionMapping> regionMappings = new ArrayList<TexturePackRegionMapping>();
    /**
     * General Scope
     * <p/>
     * Contains a list of registered delegates to be called after the XML file has been saved.
     */
    protected Set<IRegionSaveListener> saveListeners = new HashSet<IRegionSaveListener>();
    /**
     * General Scope
     * <p/>
     * A flag used to ensure that mutual execution of one serialisation event at a time and to
     * prevent execution of simultaneous events.
     */
    private volatile boolean serialisationMutex = false;
    /**
     * General Scope
     * <p/>
     * Set when the last read failed, so that saving does not write over the file that could not
     * be read.
     */
    private boolean readFailed = false;

    /**
     * General Scope
     * <p/>
     * Adds an event handler for getting notifications when the XML data has been redefined and
     * serialised.
     *
     * @param listener
     */
    public void registerSaveListener(IRegionSaveListener listener) {
        // Listeners live in a HashSet, so one registered twice is notified only once per save.
        this.saveListeners.add(listener);
    }

    /**
     * General Scope
     * <p/>
     * Returns a parsed integer colour value form a common Hexadecimal code type.
     *
     * @param colour A string containing the hex colour data.
     * @return
     */
    public static int parseHexColour(String colour) {
        // The leading # is optional. At least six hex digits must follow, or substring or parseInt
        // throws. Any characters after the sixth are ignored.
        if (colour.startsWith("#")) {
            colour = colour.substring(1);
        }
        // For example, "#FF8000" gives 255<<16 + 128<<8 + 0 = 16744448.
        return ((Integer.parseInt(colour.substring(0, 2), 16) & 0xff) << 16) + ((Integer.parseInt(colour.substring(2, 4), 16) & 0xff) << 8) + (Integer.parseInt(colour.substring(4, 6), 16) & 0xff);
    }

    /**
     * General Scope
     * <p/>
     * Returns a direct float parse convesion with aditional error handling
     *
     * @param value The string to be parsed.
     * @return
     */
    public static float parseFloat(String value, float defaultValue) {
        try {
            // Null or malformed input returns defaultValue instead of throwing.
            return Float.parseFloat(value);
        }
        catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * General Scope
     * <p/>
     * Returns a direct int parse convesion with aditional error handling
     *
     * @param value The string to be parsed.
     * @return
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            // Only plain decimal is accepted, so "0x10" or "1.5" fall back to defaultValue.
            return Integer.parseInt(value);
        }
        catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * General Scope
     * <p/>
     * Returns a TexturePackInfo for a given pack name.
     *
     * @param packName The name of the TexturePackInfo.
     * @return
     */
    @Override
    public TexturePackInfo getPack(String packName) {
        // Packs are stored under lower-case names, as TexturePackInfo.parse gives them, so this
        // lookup ignores case.
        return this.texturePacks.get(packName.toLowerCase());
    }

    /**
     * General Scope
     * <p/>
     * Returns a ClientWorld for the ClientWorld name.
     *
     * @param worldName The name of the ClientWorld.
     * @return
     */
    @Override
    public ClientWorld getWorld(String worldName) {
        // Worlds are stored under lower-case keys, so this lookup ignores case.
        return this.worlds.get(worldName.toLowerCase());
    }

    @Override
    public ClientWorld getWorldFromHash(String hash) {
        // Linear scan comparing seeds without regard to case. With duplicate seeds, the HashMap
        // order decides which world is returned.
        for (ClientWorld world : this.worlds.values()) {
            if (world.getSeed().equalsIgnoreCase(hash)) {
                return world;
            }
        }

        return null;
    }

    /**
     * General Scope
     * <p/>
     * Returns a TexturePackRegionMapping for a region name.
     *
     * @param mappingName The name of the TexturePackRegionMapping.
     * @return
     */
    @Override
    public TexturePackRegionMapping getRegionMapping(String mappingName) {
        // Linear scan ignoring case. Returns null when no mapping matches.
        for (TexturePackRegionMapping mapping : this.regionMappings) {
            if (mapping.getName().equalsIgnoreCase(mappingName)) {
                return mapping;
            }
        }
        return null;
    }

    /**
     * Clearing first keeps repeated calls from piling up bindings. The prefixes r, w and tp must
     * match those in the queries and element names.
     */
    protected void setupXMLNamespacePrefixes() {
        XmlHelper.clearNamespacePrefixList();
        XmlHelper.addNamespacePrefix("r", RegionManager.XMLNS_R);
        XmlHelper.addNamespacePrefix("w", RegionManager.XMLNS_W);
        XmlHelper.addNamespacePrefix("tp", RegionManager.XMLNS_TP);
    }

    protected void clearXMLNamespacePrefixes() {
        XmlHelper.clearNamespacePrefixList();
    }

    /**
     * General Scope
     * <p/>
     * Parses and loads the core region and texture definition file wile removing
     * any previously cached XML data.
     */
    @Override
    public void load() {
        // With no file configured, the data already in memory stays untouched.
        if (this.regionsFile != null) {
            this.loadFromFile(this.regionsFile);
        }
    }

    public void loadFromFile(File xmlFile) {
        // The same flag guards load and save, so a call made while either is running returns at
        // once and does nothing.
        if (this.serialisationMutex) {
            return;
        }
        this.serialisationMutex = true;

        // Cleared before reading, so a missing or broken file leaves everything empty rather than
        // keeping the old data. A broken file is kept as it is; saves don't write over it.
        this.worlds.clear();
        this.texturePacks.clear();
        this.regionMappings.clear();

        this.setupXMLNamespacePrefixes();

        // Load from Disk
        this.readXml(xmlFile);
        String message = "Loaded " + this.worlds.size() + " world(s) " + this.texturePacks.size() + " pack(s) " + this.regionMappings.size() + " region(s)";
        if (this.readFailed) {
            message = "Cannot read " + xmlFile.getName() + ", changes will not be saved to it";
        }
        this.logMessage(message);

        // Clear the namespace prefixes again.
        XmlHelper.clearNamespacePrefixList();
        this.serialisationMutex = false;
    }

    /**
     * General Scope
     * <p/>
     * Reads the configuration file with the current XML parser with the region namespace.
     */
    protected void readXml(File xmlFile) {
        this.readFailed = false;
        try {
            // A missing file is not an error; nothing is loaded. The root's local name must be
            // "config", or nothing is read.
            if (xmlFile.exists()) {
                Document xml = XmlHelper.getDocument(xmlFile);
                xml.getDocumentElement().normalize();
                if (xml.getDocumentElement().getLocalName().equals("config")) {
                    // Regions are parsed last with this manager passed in, so worlds and packs are
                    // already filled by then.
                    this.readWorlds(xml);
                    this.readTexturePacks(xml);
                    HashMap<String, TexturePackRegionMapping> regions = this.readRegions(xml);
                    this.regionMappings.addAll(regions.values());
                }
            }
        }
        catch (SAXException | IOException | RuntimeException e) {
            // Parse, I/O and element errors are printed and mark the read as failed. The load
            // still finishes and keeps whatever was read.
            e.printStackTrace();
            this.readFailed = true;
        }
    }

    /**
     * General Scope
     * <p/>
     * Inserts and parses all definitions for ClientWorld rules from a valid
     * XML data set.
     *
     * @param xml
     */
    private void readWorlds(Document xml) {
        for (Node worldNode : XmlHelper.queryAsArray(xml, "//w:worlds/w:world")) {
            ClientWorld newWorld = ClientWorld.parse(this, worldNode);
            if (newWorld != null) {
                // The key is lowercased, so a later world whose name differs only in case replaces
                // the earlier one.
                this.worlds.put(newWorld.getName().toLowerCase(), newWorld);
            }
        }
    }

    /**
     * General Scope
     * <p/>
     * Inserts and parses all definitions for TexturePackInfo information from a valid
     * XML data set.
     *
     * @param xml
     */
    private void readTexturePacks(Document xml) {
        for (Node packNode : XmlHelper.queryAsArray(xml, "//tp:packs/tp:pack")) {
            TexturePackInfo newPack = TexturePackInfo.parse(this, packNode);
            if (newPack != null) {
                this.texturePacks.put(newPack.getName(), newPack);
            }
        }
    }

    /**
     * General Scope
     * <p/>
     * Inserts and parses all definitions for named regions from a valid
     * XML data set.
     *
     * @param xml
     */
    private HashMap<String, TexturePackRegionMapping> readRegions(Document xml) {
        HashMap<String, TexturePackRegionMapping> regions = new HashMap<String, TexturePackRegionMapping>();

        for (Node regionNode : XmlHelper.queryAsArray(xml, "//r:regions/r:region")) {
            TexturePackRegionMapping newRegionMapping = TexturePackRegionMapping.parse(this, regionNode, this);
            if (newRegionMapping != null) {
                // Names are compared with case intact, and a later region with the same name
                // replaces the earlier one.
                regions.put(newRegionMapping.getName(), newRegionMapping);
            }

        }
        return regions;
    }

    /**
     * Receives the load summary counts.
     */
    protected abstract void logMessage(String message);

    @Override
    public ClientWorld createWorld(String worldName, String worldSeed, int dimension) {
        // This only constructs the world. It is not added to worlds, so it is neither found nor
        // saved until a caller adds it.
        return new ClientWorld(worldName, worldSeed, dimension);
    }

    /**
     * General Scope
     * <p/>
     * Saves the authorative XML configuration file into the specified location and notifies the
     * registered save listeners.
     */
    @Override
    public void save() {
        if (this.regionsFile != null) {
            this.saveToFile(this.regionsFile);
        }
    }


    /**
     * General Scope
     * <p/>
     * Builds a new manager configuration and saves it to an xml file. Then serialises it to a string
     * and passes it to the registered save listeners.
     *
     * @param xmlFile
     */
    public void saveToFile(File xmlFile) {
        if (this.serialisationMutex) {
            return;
        }
        this.serialisationMutex = true;

        this.setupXMLNamespacePrefixes();
        this.writeXml(xmlFile);

        // Restore state.
        XmlHelper.clearNamespacePrefixList();
        this.serialisationMutex = false;
    }

    /**
     * General Scope
     * <p/>
     * Builds and saves a XML configuration file from the current In-memory configuration. After
     * a failed read the file is left as it is and only the listeners get the XML.
     */
    protected void writeXml(File xmlFile) {
        Document xml = XmlHelper.newDocument();
        // The root name must stay "config", which readXml requires. The xmlns attributes are set
        // by hand because children are created with prefixed names through createElement, not
        // createElementNS.
        Element root = xml.createElement("config");
        xml.appendChild(root);
        root.setAttribute("xmlns:r", RegionManager.XMLNS_R);
        root.setAttribute("xmlns:w", RegionManager.XMLNS_W);
        root.setAttribute("xmlns:tp", RegionManager.XMLNS_TP);

        XmlSaveHelper saveHelper = new XmlSaveHelper(xml);

        // Sections are written in the same order readXml reads them.
        root.appendChild(this.writeWorlds(saveHelper));
        root.appendChild(this.writeTexturePacks(saveHelper));
        root.appendChild(this.writeRegions(saveHelper));

        if (!this.readFailed) {
            XmlHelper.saveDocument(xmlFile, xml);
        }

        // The document is serialised to a string only when at least one listener is registered,
        // and all listeners share that one string.
        if (this.saveListeners.size() > 0) {
            String xmlString = XmlHelper.getDocumentContent(xml);
            for (IRegionSaveListener listener : this.saveListeners) {
                listener.onSaveXml(xmlString);
            }
        }
    }

    private Element writeWorlds(XmlSaveHelper saveHelper) {
        Element worldsNode = saveHelper.createNode("w:worlds");
        // HashMap iteration order decides the element order, so it can differ between saves.
        for (ClientWorld world : this.worlds.values()) {
            worldsNode.appendChild(world.save(saveHelper));
        }
        return worldsNode;
    }

    private Element writeTexturePacks(XmlSaveHelper saveHelper) {
        Element packsNode = saveHelper.createNode("tp:packs");
        for (TexturePackInfo texturePack : this.texturePacks.values()) {
            packsNode.appendChild(texturePack.save(saveHelper));
        }
        return packsNode;
    }

    private Element writeRegions(XmlSaveHelper saveHelper) {
        Element regionsNode = saveHelper.createNode("r:regions");
        for (TexturePackRegionMapping regionMapping : this.regionMappings) {
            regionsNode.appendChild(regionMapping.save(saveHelper));
        }
        return regionsNode;
    }

}
