/*
 * Reads an update description XML into public fields: the root's maxVersion and url attributes,
 * plus one UpdateInfo per version element holding its code, name, type and the text of each
 * content element. getUpdataInfo must run before the getters, which only return what it stored.
 * Each call starts a fresh list.
 */
package cn.cyronex.iatt3.utils;

import cn.cyronex.iatt3.bean.UpdateInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpdatInfoParser {
    public UpdateInfo updateInfo;
    public List<UpdateInfo> updateInfos;
    public List<String> contents;
    public String url;

    public String getMaxName() {
        return maxName;
    }

    public String maxName;
    /**
     * The whole document is parsed before any version is read, so parse or I/O errors are only
     * printed and leave the list empty. A non-numeric code attribute throws NumberFormatException
     * out of this method.
     */
    public void getUpdataInfo(InputStream is)
    {
        updateInfos = new ArrayList<UpdateInfo>();
        //创建documnetBuilderFactory
        DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
        // 不解析外部实体
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // 解析器不支持时保持默认设置
        }
        //从dbf中创建documentBuilder
        DocumentBuilder db=null;
        try {
            db=dbf.newDocumentBuilder();
            Document document=db.parse(is);
            Element root=document.getDocumentElement();
            maxName=root.getAttribute("maxVersion");
            url=root.getAttribute("url");
            //获取root下的所有version节点
            NodeList versions=root.getElementsByTagName("version");
            for(int i=0;i<versions.getLength();i++)
            {
                updateInfo=new UpdateInfo();
                // A new list for each version keeps each UpdateInfo's contents separate. The
                // public fields end up holding the last version's objects.
                contents=new ArrayList<String>();
                Element version=(Element)versions.item(i);
                updateInfo.setCode(Integer.parseInt(version.getAttribute("code")));
                updateInfo.setVersionName(version.getAttribute("name"));
                updateInfo.setType(version.getAttribute("type"));
                NodeList contentNodes=version.getElementsByTagName("content");
                for(int j=0;j<contentNodes.getLength();j++)
                {
                    contents.add(contentNodes.item(j).getTextContent());
                }
                updateInfo.setContents(contents);
                updateInfos.add(updateInfo);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public List<UpdateInfo> getUpdateInfos()
    {
        return updateInfos;
    }
    public String getUrl()
    {
        return url;
    }
}
