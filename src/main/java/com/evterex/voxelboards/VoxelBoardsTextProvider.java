/*
 * Turns a page name into the text of the matching .txt file in the data folder's voxelboards
 * directory, or into a not-found message.
 */
package com.evterex.voxelboards;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the text of VoxelBoards pages from voxelboards/<page>.txt in the plug-in's data folder.
 */
public class VoxelBoardsTextProvider
{
    private final File pagesFolder;

    public VoxelBoardsTextProvider(File dataFolder)
    {
        this.pagesFolder = new File(dataFolder, "voxelboards");
    }

    /**
     * A page that doesn't exist, or a name that would leave the pages folder, gets a red
     * not-found line.
     */
    public String getContents(String page)
    {
        try
        {
            // Canonicalising resolves .. segments and links, so a name like ../config becomes a
            // path outside the folder and fails the prefix check.
            File pageFile = new File(this.pagesFolder, page + ".txt").getCanonicalFile();
            // The trailing separator keeps out a sibling folder whose name begins with
            // voxelboards; isFile rejects directories and missing files.
            if (pageFile.getPath().startsWith(this.pagesFolder.getCanonicalPath() + File.separator) && pageFile.isFile())
                return new String(Files.readAllBytes(pageFile.toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
        }

        // Bad names, missing pages and read failures all end here.
        return "\u00a74Page " + page + " not found";
    }
}
