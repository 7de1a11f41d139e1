/*
 * Builds the XML parsers the validators use. The slurper is namespace aware and does not validate,
 * so report elements such as failed-assert are matched by their local name.
 */
package org.prirolio.sv

class XmlParserFactory {

    static XmlSlurper getNamespaceAwareSlurper(){
        return new XmlSlurper(false, true)
    }

}
