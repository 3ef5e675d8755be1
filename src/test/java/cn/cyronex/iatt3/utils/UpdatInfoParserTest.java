/*
 * Feeds small update XML documents to UpdatInfoParser. It then reads back the root's maxVersion
 * and url, and the list of version elements, each with its code and its content texts in document
 * order.
 */
package cn.cyronex.iatt3.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdatInfoParserTest {
    @Test
    public void readsTheVersionsOfTheUpdateDescription() {
        String xml = "<update maxVersion=\"2.1\" url=\"http://127.0.0.1/app.apk\">"
                + "<version code=\"21\" name=\"2.1\" type=\"1\"><content>fix</content><content>new</content></version>"
                + "<version code=\"20\" name=\"2.0\" type=\"0\"><content>old</content></version></update>";
        UpdatInfoParser parser = new UpdatInfoParser();
        parser.getUpdataInfo(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("2.1", parser.getMaxName());
        assertEquals("http://127.0.0.1/app.apk", parser.getUrl());
        assertEquals(2, parser.getUpdateInfos().size());
        // Versions keep document order: the first element, code 21, is entry 0, and its two
        // content elements give two texts.
        assertEquals(21, parser.getUpdateInfos().get(0).getCode());
        assertEquals(2, parser.getUpdateInfos().get(0).getContents().size());
    }

    @Test
    public void readsAnEmptyContentAsEmptyText() {
        String xml = "<update maxVersion=\"2.1\" url=\"http://127.0.0.1/app.apk\">"
                + "<version code=\"21\" name=\"2.1\" type=\"1\"><content/><content>fix</content></version></update>";
        UpdatInfoParser parser = new UpdatInfoParser();
        parser.getUpdataInfo(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, parser.getUpdateInfos().size());
        // A self-closing content element still adds an entry, as the empty string, ahead of the
        // text of the next element.
        assertEquals("", parser.getUpdateInfos().get(0).getContents().get(0));
        assertEquals("fix", parser.getUpdateInfos().get(0).getContents().get(1));
    }
}
