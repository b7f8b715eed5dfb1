/*
 * An update processor that builds a new package by applying a bsdiff patch file to the base file
 * with BsPatch, and reports that patching is supported.
 */
package com.beltetia.client.update;

import com.shoyu666.util.bsdiff.BsPatch;
import com.solnorix.clientupdate.UpdateProcessor;

/**
 * bspatch增量合并
 */
public class BsPatchUpgrader extends UpdateProcessor {

    @Override
    public void patch(String basefile, String patchfile, String newapk) throws Exception {
        BsPatch.bspatch(basefile, patchfile, newapk);
    }

    @Override
    public boolean supportsPatch() {
        return true;
    }

}
