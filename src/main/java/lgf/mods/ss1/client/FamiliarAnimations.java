package lgf.mods.ss1.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

/** Poses des familiers envoyées par le serveur, qui s'effacent sur leur durée (en temps du monde). */
public final class FamiliarAnimations {

    /** Flash blanc et teinte ARGB, -1 pour aucune. */
    public static final class Pose {
        public final float white;
        public final int tint;

        Pose(float white, int tint) {
            this.white = white;
            this.tint = tint;
        }
    }

    private record Start(float white, int tint, int ticks, long time) {}

    private static final Map<Integer, Start> STARTS = new HashMap<>();

    private FamiliarAnimations() {}

    public static void start(int entityId, float white, int tint, int ticks) {
        STARTS.put(entityId, new Start(white, tint, ticks, Minecraft.getInstance().level.getGameTime()));
    }

    /** La pose en cours de l'entité, ou null une fois effacée. */
    public static Pose poseOf(int entityId, float partialTick) {
        Start start = STARTS.get(entityId);
        if (start == null) return null;
        float left = 1F - (Minecraft.getInstance().level.getGameTime() - start.time + partialTick) / start.ticks;
        if (!(left > 0F)) {
            STARTS.remove(entityId);
            return null;
        }
        return new Pose(start.white * left, start.tint);
    }
}
