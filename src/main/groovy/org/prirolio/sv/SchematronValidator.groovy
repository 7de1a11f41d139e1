/*
 * Runs Schematron rules, precompiled to XSLT stylesheets on the classpath, against an XML stream
 * and reports the failed assertions. The two validate methods only pick the stylesheet. schematron
 * loads that stylesheet, transforms the input with Saxon into an in-memory report, then parses the
 * report and collects the message text of each failed-assert element.
 */
package org.prirolio.sv

import groovy.util.slurpersupport.GPathResult

import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

import net.sf.saxon.TransformerFactoryImpl

import org.slf4j.LoggerFactory

class SchematronValidator {

    def log = LoggerFactory.getLogger(SchematronValidator)

    def validateOvalResults(FileInputStream inputStream){
        return schematron(inputStream, "oval-definitions-schematron-5.10.1.sch.xsl")
    }

    def validateARF(def inputStream){
        return schematron(inputStream, "result-data-stream-1.2.1.sch.xsl")
    }

    def schematron(def inputStream, def schematronXslt){
        log.info("[START] SchematronValidator - schematron")
        def input = new StreamSource(inputStream)

        def xslt = new SchemaValidatorUriResolver().resolve("/xsl/${schematronXslt}", null)

        def out = new ByteArrayOutputStream()
        // This is set before newInstance so the factory lookup returns Saxon's implementation,
        // which the typed assignment below requires. The property stays set for the whole JVM.
        System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl")
        TransformerFactoryImpl transformerFactory = TransformerFactory.newInstance()
        def transformer = transformerFactory.newTransformer(xslt)
        log.info("[START] SchematronValidator - transformation")
        transformer.transform(input, new StreamResult(out))
        log.info("[END] SchematronValidator - transformation")

        def slurperIn = new ByteArrayInputStream(out.toByteArray())

        XmlSlurper slurper = XmlParserFactory.getNamespaceAwareSlurper()
        GPathResult root = slurper.parse(slurperIn)

        def failures = []
        // Searches every descendant of the report root, and an empty list means no assertion
        // failed.
        def failedAsserts = root.'**'.findAll { it.name() == "failed-assert"}

        failedAsserts.each{ f ->
            failures << f.text.text()
        }

        log.info("[END] SchematronValidator - schematron")
        return failures
    }

}
