/*
 * Wraps one DOM document so callers can create elements and attach a text-content child to a
 * parent in one call. The conditional variants always return a new element from the same document
 * but attach it only when the content is worth writing. getHexColour turns a packed RGB int into
 * upper-case hex of at least six digits.
 */
package com.evterex.common.voxeltextures;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlSaveHelper {
    /**
     * Every element is created from this document, so each returned node can be appended into its
     * tree.
     */
    private final Document xml;

    public XmlSaveHelper(Document xml) {
        this.xml = xml;
    }

    public Element createNode(String tagName) throws DOMException {
        return this.xml.createElement(tagName);
    }

    public Element createAndAppendNode(Element parentNode, String nodeName, boolean value) throws DOMException {
        return this.createAndAppendNode(parentNode, nodeName, value ? "true" : "false");
    }

    public Element createAndAppendNodeIfTrue(Element parentNode, String nodeName, boolean value) throws DOMException {
        if (value) {
            return this.createAndAppendNode(parentNode, nodeName, (value ? "true" : "false"));
        } else {
            // When value is false, a detached empty element is returned and the parent is left
            // unchanged, so false flags are left out of the output.
            return this.xml.createElement(nodeName);
        }
    }

    public Element createAndAppendNode(Element parentNode, String nodeName, String content) throws DOMException {
        // Null is written as an empty element, so this method always appends a node.
        if (content == null) {
            content = "";
        }

        Element newNode = this.xml.createElement(nodeName);
        newNode.setTextContent(content);
        parentNode.appendChild(newNode);
        return newNode;
    }

    public Element createAndAppendNodeIfNotValue(Element parentNode, String nodeName, String content, String ignoreIfValue) throws DOMException {
        Element newNode = this.xml.createElement(nodeName);

        // Null content, or content equal to ignoreIfValue, leaves the parent untouched, and the
        // returned element stays detached.
        if ((content == null) || (content.equals(ignoreIfValue))) {
            return newNode;
        }

        newNode.setTextContent(content);
        parentNode.appendChild(newNode);
        return newNode;
    }

    public Element createAndAppendNodeIfNotEmpty(Element parentNode, String nodeName, String content) throws DOMException {
        Element newNode = this.xml.createElement(nodeName);

        // Null or zero-length content leaves the parent untouched, and the returned element stays
        // detached.
        if ((content == null) || (content.length() < 1)) {
            return newNode;
        }
        newNode.setTextContent(content);
        parentNode.appendChild(newNode);
        return newNode;
    }

    /**
     * General Scope
     * <p/>
     * Returns a standard web colour representation of an inter formatted
     * RGB color data.
     *
     * @param colour Packed colour data.
     * @return
     */
    public static String getHexColour(int colour) {
        // toHexString drops leading zeros, so 0x00FF00 gives "ff00", which the loop pads to
        // "00FF00".
        String webColour = Integer.toHexString(colour);
        while (webColour.length() < 6) {
            webColour = "0" + webColour;
        }
        return webColour.toUpperCase();
    }
}
