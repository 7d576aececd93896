package com.evterex.common.voxeltextures.interfaces;

/**
 * Receives the full serialised document text after the file is written.
 */
public interface IRegionSaveListener {
    /**
     * Event delegate called whenever the region data has been saved and converted to xml format.
     *
     * @param xml
     */
    void onSaveXml(String xml);
}
