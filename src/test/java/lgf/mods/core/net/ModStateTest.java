/*
 * Checks that a state value set through the host reaches only the listeners registered for its
 * key, in the order they were registered.
 */
package lgf.mods.core.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModStateTest {

    @Test
    void valueReachesItsKeyListenersInOrder() {
        Host host = Host.start();
        host.join();
        List<String> heard = new ArrayList<>();
        ModState.listen("test.a", value -> heard.add("first " + value));
        ModState.listen("test.b", value -> heard.add("other " + value));
        ModState.listen("test.a", value -> heard.add("second " + value));

        // The test.b listener must stay silent, and the two test.a listeners must fire first then
        // second.
        host.state("test.a", "on");

        assertEquals(List.of("first on", "second on"), heard);
    }
}
