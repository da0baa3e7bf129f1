/*
 * After host.camera(false) and one tick, the camera is first person while the CubeFirstPerson
 * state is "1", and CubeFirstPerson.refuses rejects third person only while that state is set.
 * Clearing the state leaves the camera in third person back.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import net.minecraft.client.CameraType;

import org.junit.jupiter.api.Test;

class CubeFirstPersonTest {

    @Test
    void heldInFirstPersonOnlyWhilePlaying() {
        Host host = Host.start();
        host.join();
        host.state(CubeFirstPerson.KEY, "1");
        host.camera(false);
        host.tick(1);
        assertEquals(CameraType.FIRST_PERSON, host.minecraft.options.getCameraType());
        assertTrue(CubeFirstPerson.refuses(CameraType.THIRD_PERSON_BACK));
        assertFalse(CubeFirstPerson.refuses(CameraType.FIRST_PERSON));

        host.state(CubeFirstPerson.KEY, "");
        host.camera(false);
        host.tick(1);
        assertEquals(CameraType.THIRD_PERSON_BACK, host.minecraft.options.getCameraType());
        assertFalse(CubeFirstPerson.refuses(CameraType.THIRD_PERSON_BACK));
    }
}
