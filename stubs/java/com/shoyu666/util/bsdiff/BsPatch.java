// Stand-in for com.shoyu666.util.bsdiff.BsPatch (native bspatch): hands on to jbsdiff's Patch.
package com.shoyu666.util.bsdiff;

import io.sigpipe.jbsdiff.Patch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class BsPatch {

    /** Applies patchFile to oldFile and writes the result to newFile. */
    public static void bspatch(String oldFile, String patchFile, String newFile) throws Exception {
        byte[] oldBytes = Files.readAllBytes(new File(oldFile).toPath());
        byte[] patchBytes = Files.readAllBytes(new File(patchFile).toPath());
        OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile));
        try {
            Patch.patch(oldBytes, patchBytes, out);
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
