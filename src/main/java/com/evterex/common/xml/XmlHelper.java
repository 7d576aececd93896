/*
 * Parses, creates, queries and writes namespace-aware DOM documents. XPath queries resolve
 * prefixes through one shared static map that addNamespacePrefix fills, so a prefix such as r:
 * must be registered before queryAsArray, getNodeValue or their callers can match prefixed
 * elements. Each parse or new document uses a fresh namespace-aware builder, and both file and
 * string output go through one identity transform. Builder and transform errors become
 * IllegalStateException, while XPath errors give an empty result.
 */
package com.evterex.common.xml;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static helpers for namespace-aware XML documents. XPath queries resolve their prefixes through
 * the namespace prefix list.
 */
public abstract class XmlHelper {

    /**
     * Shared by every query in the process, so a change here affects all later queries.
     */
    private static final Map<String, String> namespacePrefixes = new HashMap<String, String>();

    private static final NamespaceContext namespaceContext = new NamespaceContext() {
        @Override
        public String getNamespaceURI(String prefix) {
            String uri = namespacePrefixes.get(prefix);
            // Every prefix resolves to some URI: a registered prefix to its namespace, any other
            // prefix to XMLConstants.NULL_NS_URI.
            return uri != null ? uri : XMLConstants.NULL_NS_URI;
        }

        @Override
        public String getPrefix(String namespaceURI) {
            // Only the prefix-to-URI direction is supported; both reverse lookups return null.
            return null;
        }

        @Override
        public Iterator<String> getPrefixes(String namespaceURI) {
            return null;
        }
    };

    public static void addNamespacePrefix(String prefix, String namespaceURI) {
        // A later call with the same prefix replaces its URI.
        namespacePrefixes.put(prefix, namespaceURI);
    }

    public static void clearNamespacePrefixList() {
        // Removes every prefix, so from then on all prefixes resolve to no namespace.
        namespacePrefixes.clear();
    }

    private static DocumentBuilder newDocumentBuilder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed so that prefixed element names in the XPath queries
            // can match.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {
            // A builder configuration failure is rethrown unchecked, so callers need not declare
            // it.
            throw new IllegalStateException(e);
        }
    }

    public static Document getDocument(File xmlFile) throws SAXException, IOException {
        // Parse and read errors reach the caller as SAXException and IOException.
        return newDocumentBuilder().parse(xmlFile);
    }

    public static Document newDocument() {
        return newDocumentBuilder().newDocument();
    }

    /**
     * The nodes the query finds below the given node; none for a query that does not evaluate.
     */
    public static Node[] queryAsArray(Node node, String xpath) {
        try {
            // A new XPath object is made for each call, with the shared namespace context
            // attached.
            XPath query = XPathFactory.newInstance().newXPath();
            query.setNamespaceContext(namespaceContext);
            // Evaluates relative to node, so a path like r:extents looks among that node's
            // children.
            NodeList nodes = (NodeList) query.evaluate(xpath, node, XPathConstants.NODESET);
            Node[] result = new Node[nodes.getLength()];
            for (int i = 0; i < result.length; i++) {
                result[i] = nodes.item(i);
            }
            return result;
        }
        catch (XPathExpressionException e) {
            // An expression that fails to evaluate yields an empty array, the same as a query that
            // finds nothing; getNodeValue then returns its default.
            return new Node[0];
        }
    }

    /**
     * The text of the first node the query finds, or defaultValue when it finds none.
     */
    public static String getNodeValue(Node node, String xpath, String defaultValue) {
        Node[] nodes = queryAsArray(node, xpath);
        // getTextContent joins all descendant text of the first match, and any later matches are
        // ignored.
        return nodes.length > 0 ? nodes[0].getTextContent() : defaultValue;
    }

    public static String getAttributeValue(Node node, String attributeName, String defaultValue) {
        // node must be an element, since other DOM node types have no attribute map.
        Node attribute = node.getAttributes().getNamedItem(attributeName);
        return attribute != null ? attribute.getNodeValue() : defaultValue;
    }

    public static void saveDocument(File xmlFile, Document xml) {
        // Writes the document into the file through the identity transform, replacing the file's
        // contents.
        transform(xml, new StreamResult(xmlFile));
    }

    public static String getDocumentContent(Document xml) {
        StringWriter writer = new StringWriter();
        transform(xml, new StreamResult(writer));
        return writer.toString();
    }

    /**
     * Shared by file and string output; a TransformerException becomes IllegalStateException.
     */
    private static void transform(Document xml, Result result) {
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(xml), result);
        }
        catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }
}
