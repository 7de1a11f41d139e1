/*
 * Checks that versions compare token by token as numbers, that the shorter one is padded, that a
 * non-numeric token ranks below a number, and that null, empty or token-less input gives -100.
 */
package org.prirolio.sv

import org.junit.Test

class VersionComparatorTest {

    def comparator = new VersionComparator()

    @Test
    void comparesTokensAsNumbers() {
        assert comparator.compare("2.1", "2.0") == 1
        assert comparator.compare("1.9", "2.0") == -1
        // 10 is greater than 2 as a number, though "1.10" comes first as text.
        assert comparator.compare("1.2", "1.10") == -1
    }

    @Test
    void padsShorterVersionAndRanksNonNumbersLowest() {
        assert comparator.compare("1.2", "1.2.0") == 0
        assert comparator.compare("1.2.1", "1.2") == 1
        assert comparator.compare("v2", "2") == -1
    }

    @Test
    void unusableInputGivesMinus100() {
        assert comparator.compare(null, "1.0") == -100
        assert comparator.compare("1.0", "") == -100
        assert comparator.compare("..", "1.0") == -100
    }

}
