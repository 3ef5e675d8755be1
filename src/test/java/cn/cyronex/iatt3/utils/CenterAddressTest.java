/*
 * Checks the center address rule, as re-implemented in accepted, against sample inputs, and pins
 * which Utils check matches a bare IP and which matches an IP with a port.
 */
package cn.cyronex.iatt3.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The center address rule of LoginActivity's login button: isIP, isIP2 or isIP3 as typed, or
 * host:port with isIP3(host) and isPort(port).
 */
@RunWith(RobolectricTestRunner.class)
public class CenterAddressTest {

    private static boolean accepted(String address) {
        if (Utils.isIP(address) || Utils.isIP2(address) || Utils.isIP3(address)) {
            return true;
        } else if (address.contains(":")) {
            String[] parts = address.split(":");
            return parts.length == 2 && Utils.isIP3(parts[0]) && Utils.isPort(parts[1]);
        }
        return false;
    }

    @Test
    public void acceptsIpIpPortHostAndHostPort() {
        for (String ok : new String[]{"192.168.1.10", "192.168.1.10:8080", "127.0.0.1:65535",
                "school.example", "localhost:8080", "center-1.school.example:83"}) {
            assertTrue(ok, accepted(ok));
        }
    }

    @Test
    public void rejectsBadOctetsPortsAndHosts() {
        // Ports 0 and 65536 are rejected while 65535 in the other test is accepted, which fixes
        // the upper edge of isPort. A partial IP, a doubled dot, a leading hyphen and a space in
        // the host are all rejected too.
        for (String bad : new String[]{"256.1.1.1", "192.168.1", "192.168.1.10:0", "192.168.1.10:65536",
                "192.168.1.10:80a", "school.example:", "school..example", "-school.example", "a b:80",
                "1.2.3.4:80:90", ""}) {
            assertFalse(bad, accepted(bad));
        }
    }

    @Test
    public void bareIpIsTheOnlyFormThatGetsTheDefaultPort() {
        // CourseFragment appends ":1234" only when isIP holds; isIP2 entries are stored as typed
        assertTrue(Utils.isIP("10.0.0.5"));
        // On these inputs, isIP rejects a port suffix and isIP2 requires one, and isIP2 takes no
        // host name, so no input is accepted by both.
        assertFalse(Utils.isIP("10.0.0.5:1234"));
        assertTrue(Utils.isIP2("10.0.0.5:1234"));
        assertFalse(Utils.isIP2("10.0.0.5"));
        assertFalse(Utils.isIP2("school.example:1234"));
    }
}
