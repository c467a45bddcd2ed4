/*
 * Parses the story index assets/pinyin.xml: <item title="A"/> is a letter header, <item
 * chengyu=".." file=".."/> a story under it.
 */
package com.melderen.cidian.utils;

import android.content.Context;
import android.util.Xml;

import com.melderen.cidian.bean.GuShiBean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class XmlParser {

    /**
     * Returns every item element in document order, headers and stories alike, so a header bean
     * has only its title set and a story bean only chengyu and file, because getAttributeValue
     * gives null for a missing attribute.
     */
    public static ArrayList<GuShiBean> parsePinYin(Context context) {
        ArrayList<GuShiBean> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open("pinyin.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Any other element, and every end tag or text event, is passed over until
            // END_DOCUMENT.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    GuShiBean bean = new GuShiBean();
                    bean.setTitle(parser.getAttributeValue(null, "title"));
                    bean.setChengyu(parser.getAttributeValue(null, "chengyu"));
                    bean.setFile(parser.getAttributeValue(null, "file"));
                    list.add(bean);
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // A missing or malformed index is rethrown unchecked instead of giving a partial or
            // empty list.
            throw new IllegalStateException("pinyin.xml", e);
        }
        return list;
    }
}
