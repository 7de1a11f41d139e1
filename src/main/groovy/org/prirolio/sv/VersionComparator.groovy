/*
 * Compares two version strings numerically, token by token. The public compare wraps each string
 * in the inner VC class, which splits it into runs of digits. VC.compare pads the shorter token
 * list with zeros and walks both lists in step. It returns 1, -1 or 0 at the first differing
 * token, or -100 when either string is null, empty or yields no tokens.
 */
package org.prirolio.sv

import org.slf4j.LoggerFactory

public class VersionComparator {

    /**
     * VC is an inner class, so its instances write to this enclosing comparator's logger.
     */
    def log = LoggerFactory.getLogger(VersionComparator)

    /**
     * The result is read from iv's side: 1 when iv is higher, -1 when lower, 0 when equal, and
     * -100 when either input yields no version.
     */
    public Object compare(String iv, String sv){
        VC ivc = new VC(iv)
        VC svc = new VC(sv)

        return ivc.compare(svc)
    }

    /**
     * A null version together with a null splitVersion marks an unusable input, and compare checks
     * for this before anything else.
     */
    private class VC{
        final String REGEX = "\\D"
        String version
        List<String> splitVersion = new ArrayList<String>()

        public VC(String version){
            if (version != null && version.length() > 0){
                this.version = version
                // Any non-digit character separates version tokens
                String[] s = version.split(REGEX)
                // Java's split drops trailing empty strings, so input made only of separators,
                // such as "..", gives an empty array and is handled like null. A leading separator
                // keeps an empty first token, so "v2" splits into "" and "2".
                if (s.length > 0){
                    s.each { i ->
                        splitVersion << i
                    }
                }
                else{
                    this.version = null
                    splitVersion = null
                }
            }
            else{
                this.version = null
                splitVersion = null
            }
        }

        /**
         * Appends "0" tokens to the shorter list in place until both lists are the same length.
         * For example, 1,2 against 1,2,0 becomes 1,2,0 against 1,2,0 and then compares equal. This
         * changes both VC objects' lists.
         */
        public pad(List<String> t, List<String> o){
            final String PADDER = "0"
            int tl = t.size()
            int ol = o.size()
            if (tl > ol){
                for (int count = ol; count < tl; count++){
                    o << PADDER
                }
            }
            else{
                for (int count = tl; count < ol; count++){
                    t << PADDER
                }
            }
            return null
        }

        public Object compare(VC other){
            if (this.version == null || other.version == null){
                log.info("VersionComparator.VC::compare -- One of the VC versions is NULL...")
                return -100
            }
            int tvl = this.splitVersion.size()
            int ovl = other.splitVersion.size()
            if (tvl != ovl){
                this.pad(this.splitVersion, other.splitVersion)
            }

            log.debug("VersionComparator.VC::compare -- thisSplitVersion size = " + this.splitVersion.size())
            log.debug("VersionComparator.VC::compare -- otherSplitVersion size = " + other.splitVersion.size())
            log.info("VersionComparator.VC::compare -- Comparing version '" + this.version + "' to '" + other.version + "'")
            // Trace: "1.2" against "1.10" compares 1 with 1, then 2 with 10, and returns -1.
            // Because the tokens are parsed as numbers, 10 outranks 2.
            for (int count=0; count < splitVersion.size(); count++){
                String splitToken = splitVersion.get(count)
                int splitTokenInt = 0
                try{
                    splitTokenInt = Integer.parseInt(splitToken)
                }
                catch (NumberFormatException nfe){
                    log.warn("VersionComparator.VC::compare -- Version Token '" + splitToken + "' is not a parsable number...")
                    // A token that is not a number, including an empty one, ranks as -1, which is
                    // below every numeric token, 0 included.
                    splitTokenInt = -1
                }
                String otherSplitToken = null
                try{
                    otherSplitToken = other.splitVersion.get(count)
                }
                catch (ArrayIndexOutOfBoundsException oob){
                    log.info("VersionComparator.VC::compare -- Array Index " + count + " is out-of-bounds...")
                    otherSplitToken = "0"
                }
                int otherSplitTokenInt = 0
                try{
                    otherSplitTokenInt = Integer.parseInt(otherSplitToken)
                }
                catch (NumberFormatException nfe){
                    log.warn("VersionComparator.VC::compare -- Other Version Token '" + otherSplitToken + "' is not a parsable number...")
                    otherSplitTokenInt = -1
                }
                log.info("VersionComparator.VC::compare -- Comparing token " + splitToken + " to other token " + otherSplitToken)

                if (splitTokenInt > otherSplitTokenInt){
                    return 1
                }
                else{
                    if (splitTokenInt < otherSplitTokenInt){
                        return -1
                    }
                }
            }
            // Reached only when every token pair, after padding, parses to the same value.
            return 0
        }

    }
}
