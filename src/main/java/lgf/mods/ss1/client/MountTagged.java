package lgf.mods.ss1.client;

/** État de rendu marqué monture mythique. */
public interface MountTagged {
    void lgfSs1$setMythicMount(boolean mythic);

    boolean lgfSs1$mythicMount();
}
