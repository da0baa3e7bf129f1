package lgf.mods.ss1.client;

/** État de rendu marqué cube déformé, et s'il vacille. */
public interface CubeDeformedTagged {
    void lgfSs1$setCubeDeformed(boolean deformed);

    boolean lgfSs1$cubeDeformed();

    void lgfSs1$setCubeFlickeredOff(boolean off);

    boolean lgfSs1$cubeFlickeredOff();
}
