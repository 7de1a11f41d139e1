/*
 * Runs small hand-built OVAL results and ARF documents through the Schematron validator and
 * compares the list of messages it returns. A consistent document gives an empty list. Each broken
 * reference or duplicate id gives one message, and the expected messages are listed in the order
 * the validator reports them.
 */
package org.prirolio.sv

import org.junit.Test

class SchematronValidatorTest {

    def validator = new SchematronValidator()

    /**
     * The test, object and state ids are fixed, so any refs other than oval:t:tst:1 and
     * oval:t:ste:1 leave the criterion or the test's state reference dangling.
     */
    static String ovalResults(String testRef, String stateRef) {
        """<oval_results xmlns="http://oval.mitre.org/XMLSchema/oval-results-5">
  <oval_definitions xmlns="http://oval.mitre.org/XMLSchema/oval-definitions-5"
      xmlns:ind="http://oval.mitre.org/XMLSchema/oval-definitions-5#independent">
    <definitions><definition id="oval:t:def:1"><criteria><criterion test_ref="${testRef}"/></criteria></definition></definitions>
    <tests><ind:family_test id="oval:t:tst:1"><ind:object object_ref="oval:t:obj:1"/><ind:state state_ref="${stateRef}"/></ind:family_test></tests>
    <objects><ind:family_object id="oval:t:obj:1"/></objects>
    <states><ind:family_state id="oval:t:ste:1"/></states>
  </oval_definitions>
</oval_results>"""
    }

    /**
     * ref must name an existing id such as a1 or r1 to be valid, and passing r1 as the second
     * report id repeats the first report's id.
     */
    static String arf(String ref, String secondReportId) {
        """<arf:asset-report-collection xmlns:arf="http://scap.nist.gov/schema/asset-reporting-format/1.1"
    xmlns:core="http://scap.nist.gov/schema/reporting-core/1.1">
  <core:relationships><core:relationship type="arfvocab:isAbout" subject="r1"><core:ref>${ref}</core:ref></core:relationship></core:relationships>
  <arf:assets><arf:asset id="a1"/></arf:assets>
  <arf:reports><arf:report id="r1"/><arf:report id="${secondReportId}"/></arf:reports>
</arf:asset-report-collection>"""
    }

    /**
     * Writes the document to a temporary file and validates a stream over it that is closed
     * afterwards; the validator's result is returned unchanged.
     */
    def validateOval(String xml) {
        File file = File.createTempFile("oval-results", ".xml")
        file.deleteOnExit()
        file.text = xml
        new FileInputStream(file).withCloseable { validator.validateOvalResults(it) }
    }

    @Test
    void validOvalResultsPass() {
        assert validateOval(ovalResults("oval:t:tst:1", "oval:t:ste:1")) == []
    }

    @Test
    void brokenOvalReferencesAreReported() {
        // With both refs broken, two messages come back: the criterion's dangling test first, then
        // the test's dangling state.
        assert validateOval(ovalResults("oval:t:tst:9", "oval:t:ste:9")) == [
            "A criterion refers to test oval:t:tst:9, which is not in the document.",
            "Test oval:t:tst:1 refers to state oval:t:ste:9, which is not in the document."]
    }

    @Test
    void validArfPasses() {
        assert validator.validateARF(new ByteArrayInputStream(arf("a1", "r2").bytes)) == []
    }

    @Test
    void brokenArfRulesAreReported() {
        assert validator.validateARF(new ByteArrayInputStream(arf("a9", "r1").bytes)) == [
            "A relationship refers to a9, which is no id in the document.",
            "More than one report has the id r1."]
    }

}
