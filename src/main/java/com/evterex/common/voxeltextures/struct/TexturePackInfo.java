/*
 * Describes a texture pack by name, a case-insensitive regular expression that a pack file name
 * must match in full, and an optional download address. parse builds one from an XML node, save
 * writes it back, and edit replaces the expression or address from key-value data. The temporary
 * file, local file and rename counter are only held here and reached through getters and setters.
 */
package com.evterex.common.voxeltextures.struct;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.XmlSaveHelper;
import com.evterex.common.voxeltextures.interfaces.IRegionManager;
import com.evterex.common.xml.XmlHelper;

import java.io.File;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TexturePackInfo {

    private String name;
    private String fileNameRegex;
    /**
     * Compiled form of fileNameRegex; matches uses only this and save uses only the string, while
     * setFileNameRegex and setRegexCompiled each change just one of the two.
     */
    private Pattern regexCompiled;
    private String downloadUrl;
    private File downloadTempFile;
    private File localFile;
    private int renameTries;

    public TexturePackInfo(String name, String fileNameRegex, String url) {
        this.name = name;
        this.fileNameRegex = fileNameRegex;
        // An invalid expression makes Pattern.compile throw PatternSyntaxException out of the
        // constructor.
        this.regexCompiled = Pattern.compile(fileNameRegex, Pattern.CASE_INSENSITIVE);
        this.downloadUrl = url;
    }

    public boolean matches(String texturePackFileName) {
        // matches() needs the whole name to fit, so "pack.*" accepts "Pack_v2.zip" but "pack" does
        // not.
        return this.regexCompiled.matcher(texturePackFileName).matches();
    }

    public void edit(IRegionManager manager, ConvenientHashMap data) {
        String regex = data.get("regex", "*");
        String url = data.get("url", "*");

        // "*" leaves a part unchanged; a new expression is compiled again here so both forms stay
        // in step.
        if (!"*".equals(regex)) {
            this.fileNameRegex = regex;
            this.regexCompiled = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        }

        if (!"*".equals(url)) {
            this.downloadUrl = url;
        }
    }

    public Element save(XmlSaveHelper saveHelper) {
        Element packNode = saveHelper.createNode("tp:pack");
        packNode.setAttribute("name", this.name);
        saveHelper.createAndAppendNode(packNode, "tp:filename", this.fileNameRegex);
        // The address goes through the if-not-empty helper, and parse reads a missing url node
        // back as an empty string.
        saveHelper.createAndAppendNodeIfNotEmpty(packNode, "tp:url", this.downloadUrl);
        return packNode;
    }

    public static TexturePackInfo parse(IRegionManager manager, Node packNode) {
        // Names are lowercased before the duplicate check and before being stored.
        String packName = XmlHelper.getAttributeValue(packNode, "name", "").toLowerCase();
        String packFileName = XmlHelper.getNodeValue(packNode, "tp:filename", "");
        String packDownloadUrl = XmlHelper.getNodeValue(packNode, "tp:url", "");

        // A node needs a name the manager does not already know and a non-empty file name
        // expression; otherwise null is returned.
        if (!packName.equals("") && manager.getPack(packName) == null && !"".equals(packFileName)) {
            return new TexturePackInfo(packName, packFileName, packDownloadUrl);
        }

        return null;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileNameRegex() {
        return this.fileNameRegex;
    }

    public void setFileNameRegex(String fileNameRegex) {
        this.fileNameRegex = fileNameRegex;
    }

    public Pattern getRegexCompiled() {
        return this.regexCompiled;
    }

    public void setRegexCompiled(Pattern regexCompiled) {
        this.regexCompiled = regexCompiled;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public File getDownloadTempFile() {
        return this.downloadTempFile;
    }

    public void setDownloadTempFile(File downloadTempFile) {
        this.downloadTempFile = downloadTempFile;
    }

    public File getLocalFile() {
        return this.localFile;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public int getRenameTries() {
        return this.renameTries;
    }

    public void setRenameTries(int renameTries) {
        this.renameTries = renameTries;
    }
}
