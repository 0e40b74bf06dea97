/*
 * Turns a parsed jsoup tree of video entries into XmlVideoDto objects, one per video element, in
 * document order. Each video's descendant elements are matched by tag name onto fields. The dl
 * element's dd children are joined into one play-URL string with $$$ between groups, the same
 * separator parsePlayUrls splits on, and their flag attributes are gathered into a separate list.
 * Videos whose type name contains any of six listed words are left out of the result.
 */
package com.file.function.content;

import com.file.function.bean.zx.XmlVideoDto;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class XmlVideoParser {
    public static ArrayList<XmlVideoDto> parseVideos(Element document) {

        ArrayList<XmlVideoDto> xmlVideoDtos = new ArrayList<>();
        ArrayList<Element> videos = document.getElementsByTag("video");
        for (int i = 0; i < videos.size(); i++) {
            // getAllElements walks the video element and all its descendants in document order, so
            // a later element with the same tag overwrites an earlier one.
            ArrayList<Element> elements = videos.get(i).getAllElements();
            XmlVideoDto xmlVideoDto = new XmlVideoDto();
            ArrayList<String> flags = new ArrayList<>();
            for (int n = 0; n < elements.size(); n++) {
                Element element = elements.get(n);
                if ("type".equals(element.nodeName())) {
                    xmlVideoDto.setTypeName(element.text());
                } else if ("last".equals(element.nodeName())) {
                    xmlVideoDto.setUpdateTime(element.text());
                } else if ("id".equals(element.nodeName())) {
                    // The id and tid text goes through Integer.parseInt, so non-numeric text
                    // throws and stops the whole parse.
                    xmlVideoDto.setVideoId(Integer.parseInt(element.text()));
                } else if ("tid".equals(element.nodeName())) {
                    xmlVideoDto.setTypeId(Integer.parseInt(element.text()));
                } else if ("name".equals(element.nodeName())) {
                    xmlVideoDto.setVideoName(element.text());
                } else if ("note".equals(element.nodeName())) {
                    xmlVideoDto.setRemark(element.text());
                } else if ("actor".equals(element.nodeName())) {
                    xmlVideoDto.setActor(element.text());
                } else if ("director".equals(element.nodeName())) {
                    xmlVideoDto.setDirector(element.text());
                } else if ("des".equals(element.nodeName())) {
                    xmlVideoDto.setDesc(element.text());
                } else if ("dl".equals(element.nodeName())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each dd adds its text to the builder and its flag attribute to flags, or an
                    // empty string when the attribute is absent, so flags follows the dd order.
                    if (element.childNodes().size() > 0) {
                        for (int x = 0; x < element.childNodes().size(); x++) {
                            Node node = element.childNodes().get(x);
                            if (node != null && node.nodeName().equals("dd")) {
                                String flag = node.attr("flag") + "";
                                flags.add(flag);
                                String text = Jsoup.parse(node.toString()).text();
                                stringBuilder.append(text);
                                String lastText = Jsoup.parse(node.toString()).text() + "---"
                                        + xmlVideoDto.getVideoName();
                                // No separator is written after the last child node, so two dd
                                // groups A and B give A$$$B.
                                if (x != element.childNodes().size() - 1) {
                                    stringBuilder.append("$$$");
                                }
                            }
                        }
                    } else {
                        // With no child nodes, getAllElements returns only the dl itself, and its
                        // first attribute value, if any, becomes the only flag.
                        Element firstElement = element.getAllElements().get(0);
                        xmlVideoDto.setPlayUrl(firstElement.text());
                        if (firstElement.attributes() != null && firstElement.attributes().size() > 0) {
                            flags.add(firstElement.attributes().asList().get(0).getValue());
                        }
                    }
                    xmlVideoDto.setPlayUrl(stringBuilder.toString());
                    xmlVideoDto.setGroupFlag(flags);
                } else if ("pic".equals(element.nodeName())) {
                    xmlVideoDto.setPicUrl(element.text());
                } else if ("area".equals(element.nodeName())) {
                    xmlVideoDto.setArea(element.text());
                } else if ("year".equals(element.nodeName())) {
                    xmlVideoDto.setYear(element.text());

                }

            }
            // A type element must have set the type name before this check. Matching is by
            // substring, so any type name containing one of the words is dropped.
            if (!xmlVideoDto.getTypeName().contains("伦理") &&
                    !xmlVideoDto.getTypeName().contains("写真") &&
                    !xmlVideoDto.getTypeName().contains("福利") &&
                    !xmlVideoDto.getTypeName().contains("美女")
                    && !xmlVideoDto.getTypeName().contains("论理") &&
                    !xmlVideoDto.getTypeName().contains("理论")) {
                xmlVideoDtos.add(xmlVideoDto);
            }
        }

        return xmlVideoDtos;
    }
}
