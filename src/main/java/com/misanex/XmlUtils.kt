/*
 * Parses an XML response string and returns the errCode and errInfo attributes of its first Resp
 * element as a pair. It returns null when there is no such element or parsing fails.
 */
package com.misanex

import androidx.core.util.Pair
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node

class XmlUtils {
    companion object {
        /**
         * Malformed XML and other parse errors are caught and printed and also give null, so a
         * caller cannot tell them apart from a response without Resp.
         */
        fun getErrorDetails(xmlData: String): Pair<String, String>? {
            try {
                val factory = DocumentBuilderFactory.newInstance()
                // Keep external entities out of the parsed response
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                } catch (e: ParserConfigurationException) {
                    // Parser does not offer these features
                }
                val builder = factory.newDocumentBuilder()
                // The string is encoded as UTF-8, Kotlin's default for toByteArray.
                val inputSource = ByteArrayInputStream(xmlData.toByteArray())
                val doc: Document = builder.parse(inputSource)
                doc.documentElement.normalize()

                //Find the Resp element
                val respList = doc.getElementsByTagName("Resp")
                // getElementsByTagName searches the whole tree in document order, so a Resp nested
                // anywhere counts, and only the first one is read.
                if (respList != null && respList.length > 0) {
                    val respNode = respList.item(0)
                    if (respNode.nodeType == Node.ELEMENT_NODE) {
                        val respElement = respNode as Element

                        // Extract the errCode and errInfo attributes
                        val errCode = respElement.getAttribute("errCode")
                        val errInfo = respElement.getAttribute("errInfo")

                        // Print or use the extracted values
                        println("errCode: $errCode")
                        println("errInfo: $errInfo")

                        return Pair(errCode, errInfo)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
