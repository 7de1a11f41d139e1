<?xml version="1.0" encoding="UTF-8"?>
<!--
  Hand-written checks for an SCAP 1.2.1 result data stream (ARF 1.1). Writes an SVRL report with
  one failed-assert per broken rule:
  - the root is an asset-report-collection;
  - the collection holds at least one report under reports;
  - every relationship's subject and every core:ref name an id in the document;
  - no two reports share an id.
-->
<xsl:stylesheet version="3.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:svrl="http://purl.oclc.org/dsdl/svrl"
    xmlns:arf="http://scap.nist.gov/schema/asset-reporting-format/1.1"
    xmlns:core="http://scap.nist.gov/schema/reporting-core/1.1">

    <xsl:template match="/">
        <xsl:variable name="ids" select="//@id"/>
        <svrl:schematron-output title="SCAP 1.2.1 result data stream">
            <xsl:if test="not(arf:asset-report-collection)">
                <xsl:call-template name="fail">
                    <xsl:with-param name="test" select="'arf:asset-report-collection'"/>
                    <xsl:with-param name="text" select="'The root element is not an ARF asset-report-collection.'"/>
                </xsl:call-template>
            </xsl:if>
            <xsl:for-each select="arf:asset-report-collection[not(arf:reports/arf:report)]">
                <xsl:call-template name="fail">
                    <xsl:with-param name="test" select="'arf:reports/arf:report'"/>
                    <xsl:with-param name="text" select="'The asset-report-collection holds no report under reports.'"/>
                </xsl:call-template>
            </xsl:for-each>
            <xsl:for-each select="//core:relationship[not(@subject = $ids)]">
                <xsl:call-template name="fail">
                    <xsl:with-param name="test" select="'@subject = //@id'"/>
                    <xsl:with-param name="text" select="'A relationship has subject ' || @subject || ', which is no id in the document.'"/>
                </xsl:call-template>
            </xsl:for-each>
            <xsl:for-each select="//core:ref[not(normalize-space() = $ids)]">
                <xsl:call-template name="fail">
                    <xsl:with-param name="test" select="'. = //@id'"/>
                    <xsl:with-param name="text" select="'A relationship refers to ' || normalize-space() || ', which is no id in the document.'"/>
                </xsl:call-template>
            </xsl:for-each>
            <xsl:for-each-group select="//arf:report" group-by="@id">
                <xsl:if test="count(current-group()) gt 1">
                    <xsl:call-template name="fail">
                        <xsl:with-param name="test" select="'count(//arf:report[@id = current()/@id]) = 1'"/>
                        <xsl:with-param name="text" select="'More than one report has the id ' || current-grouping-key() || '.'"/>
                    </xsl:call-template>
                </xsl:if>
            </xsl:for-each-group>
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
