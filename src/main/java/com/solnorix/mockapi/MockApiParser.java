/*
 * Pulls api elements out of mock config XML into MockApiModel objects, one for each api start tag
 * that has a path attribute. Nesting is not checked, so an element named api counts wherever it
 * sits.
 */
package com.solnorix.mockapi;

import android.util.Xml;

import com.solnorix.utils.io.IoCloser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads mockApiCfg.xml: {@code <apis><api path="/some/api" host="http://mock-host:port"/>...</apis>}.
 */
public final class MockApiParser {

    private MockApiParser() {
    }

    /**
     * An empty or broken file gives the entries read so far.
     */
    public static List<MockApiModel> parseModels(InputStream in) {
        final List<MockApiModel> models = new ArrayList<>();
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "api".equals(parser.getName())) {
                    final MockApiModel model = new MockApiModel();
                    model.mockApiPath = parser.getAttributeValue(null, "path");
                    model.mockApiHost = parser.getAttributeValue(null, "host");
                    // Entries without a path are skipped; a missing host stays null, which the
                    // adapter shows as an empty second line.
                    if (model.mockApiPath != null) {
                        models.add(model);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // keep what was read
        } finally {
            // The stream is closed here on success and on failure, so callers must not reuse it.
            IoCloser.close(in);
        }
        return models;
    }
}
