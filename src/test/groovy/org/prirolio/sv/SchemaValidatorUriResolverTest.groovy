/*
 * Checks the resolver against classpath stylesheets: a leading-slash path resolves to its resource
 * URL as system id, a bare name resolves beside the base URL's resource, the same path is found as
 * a file, and missing resources give null.
 */
package org.prirolio.sv

import org.junit.Test

class SchemaValidatorUriResolverTest {

    def resolver = new SchemaValidatorUriResolver()
    def stylesheet = "/xsl/result-data-stream-1.2.1.sch.xsl"

    @Test
    void resolvesClasspathResourceOrNull() {
        assert resolver.resolve(stylesheet).systemId == getClass().getResource(stylesheet).toString()
        assert resolver.resolve("/xsl/missing.xsl", null) == null
        def sibling = getClass().getResource("/xsl/oval-definitions-schematron-5.10.1.sch.xsl")
        def base = getClass().getResource(stylesheet).toString()
        // The bare file name has no leading slash, so it resolves against the base stylesheet's
        // URL and finds the sibling resource in the same folder.
        assert resolver.resolve("oval-definitions-schematron-5.10.1.sch.xsl", base).systemId == sibling.toString()
    }

    @Test
    void resolvesFileOrNull() {
        assert resolver.resolveFile(stylesheet).isFile()
        assert resolver.resolveFile("/xsl/missing.xsl") == null
    }

}
