<?xml version="1.0" encoding="UTF-8"?>
<!--
  Hand-written checks for OVAL 5.10.1 definitions, standing alone or embedded in an OVAL results
  document. Writes an SVRL report with one failed-assert per broken rule, for each oval_definitions:
  - it holds at least one of definitions, tests, objects, states or variables;
  - every criterion's test_ref names a test in it;
  - every test's object_ref and state_ref name an object and a state in it.
-->
<xsl:stylesheet version="3.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:svrl="http://purl.oclc.org/dsdl/svrl"
    xmlns:oval-def="http://oval.mitre.org/XMLSchema/oval-definitions-5">

    <xsl:template match="/">
        <svrl:schematron-output title="OVAL 5.10.1 definitions">
            <xsl:for-each select="//oval-def:oval_definitions">
                <xsl:variable name="defs" select="."/>
                <xsl:if test="not(oval-def:definitions or oval-def:tests or oval-def:objects or oval-def:states or oval-def:variables)">
                    <xsl:call-template name="fail">
                        <xsl:with-param name="test" select="'definitions or tests or objects or states or variables'"/>
                        <xsl:with-param name="text" select="'The OVAL definitions hold no definitions, tests, objects, states or variables.'"/>
                    </xsl:call-template>
                </xsl:if>
                <xsl:for-each select=".//oval-def:criterion[not(@test_ref = $defs/oval-def:tests/*/@id)]">
                    <xsl:call-template name="fail">
                        <xsl:with-param name="test" select="'@test_ref = tests/*/@id'"/>
                        <xsl:with-param name="text" select="'A criterion refers to test ' || @test_ref || ', which is not in the document.'"/>
                    </xsl:call-template>
                </xsl:for-each>
                <xsl:for-each select="oval-def:tests/*/*:object[not(@object_ref = $defs/oval-def:objects/*/@id)]">
                    <xsl:call-template name="fail">
                        <xsl:with-param name="test" select="'@object_ref = objects/*/@id'"/>
                        <xsl:with-param name="text" select="'Test ' || ../@id || ' refers to object ' || @object_ref || ', which is not in the document.'"/>
                    </xsl:call-template>
                </xsl:for-each>
                <xsl:for-each select="oval-def:tests/*/*:state[not(@state_ref = $defs/oval-def:states/*/@id)]">
                    <xsl:call-template name="fail">
                        <xsl:with-param name="test" select="'@state_ref = states/*/@id'"/>
                        <xsl:with-param name="text" select="'Test ' || ../@id || ' refers to state ' || @state_ref || ', which is not in the document.'"/>
                    </xsl:call-template>
                </xsl:for-each>
            </xsl:for-each>
        </svrl:schematron-output>
    </xsl:template>

    <xsl:template name="fail">
        <xsl:param name="test"/>
        <xsl:param name="text"/>
        <svrl:failed-assert test="{$test}" location="{path()}">
            <svrl:text><xsl:value-of select="$text"/></svrl:text>
        </svrl:failed-assert>
    </xsl:template>

</xsl:stylesheet>
