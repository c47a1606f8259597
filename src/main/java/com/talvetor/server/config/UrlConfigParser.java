/*
 * Reads the server address file into a UrlData: the root element's mode attribute, and the trimmed
 * text of any debug and release elements below the root. When an element appears more than once,
 * the last one wins.
 */
package com.talvetor.server.config;

import android.util.Xml;

import com.talvetor.server.entity.UrlData;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析服务器地址配置(assets/url.xml): the root's "mode" attribute and its "debug" and "release"
 * elements.
 */
public class UrlConfigParser {

	public static UrlData parse(InputStream is) throws Exception {
		UrlData data = new UrlData();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// Depth 1 is only the root, and getAttributeValue gives null when mode is absent.
			if (parser.getDepth() == 1) {
				data.setMode(parser.getAttributeValue(null, "mode"));
			} else if ("debug".equals(name)) {
				data.setDebugUrl(parser.nextText().trim());
			} else if ("release".equals(name)) {
				data.setReleaseUrl(parser.nextText().trim());
			}
		}
		return data;
	}
}
