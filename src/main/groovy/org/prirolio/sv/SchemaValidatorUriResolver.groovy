/*
 * Maps href strings to classpath resources for XSLT resolution. Both resolve overloads delegate to
 * resolveUrl and wrap its URL in a StreamSource, while resolveFile does a direct lookup into a
 * File. Lookup failures yield null instead of exceptions.
 */
package org.prirolio.sv

import javax.xml.transform.Source
import javax.xml.transform.URIResolver
import javax.xml.transform.stream.StreamSource

import org.slf4j.LoggerFactory

class SchemaValidatorUriResolver implements URIResolver {
    def log = LoggerFactory.getLogger(SchemaValidatorUriResolver)

    public Source resolve(String href){
        return resolve(href, null)
    }

    public Source resolve(String href, String base) {
        URL url = resolveUrl(href, base)
        // Under the URIResolver contract, a null return lets the transformer fall back to its own
        // resolution.
        if (url == null) {
            return null
        }
        return new StreamSource(url.toString())
    }

    public URL resolveUrl(String href, String base){
        Class clazz = this.class
        try {
            // try relative resolution
            URI targetUri = new URI(href)
            if (!targetUri.absolute && base != null) {
                targetUri = new URL(new URL(base), href).toURI()
            }
            URL url = null
            if (targetUri.absolute) {
                url = targetUri.toURL()
            } else {
                // Class.getResource reads a leading slash as the classpath root; otherwise the
                // path is relative to this class's package.
                url = clazz.getResource(href)
            }
            return url
        } catch (Exception ex) {
            log.error("Exception resolving ${href}", ex)
        }
        return null
    }

    public File resolveFile(String href){
        try {
            URL url = this.class.getResource(href)
            // A missing resource leaves url null, so toURI throws and the catch returns null.
            return new File(url.toURI())
        }
        catch(Exception e){
            return null
        }
    }

}
