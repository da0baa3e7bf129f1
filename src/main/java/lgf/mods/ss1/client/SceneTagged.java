package lgf.mods.ss1.client;

import java.util.HashMap;
import java.util.Map;

/** État de rendu portant l'animation de scène et son âge. */
public interface SceneTagged {
    /**
     * The age is stored alongside the animation so that started() can tell when the same animation
     * is still running.
     */
    void lgfSs1$setSceneAnimation(Animation animation, float age);

    Animation lgfSs1$sceneAnimation();

    float lgfSs1$sceneAge();

    /** L'âge auquel l'animation en cours de l'entité a commencé ; sans animation, l'entité est oubliée. */
    static float started(int entityId, Animation animation, float age) {
        if (animation == null) {
            Animation.STARTED.remove(entityId);
            return age;
        }
        // A start time is kept only while the entity's animation stays equal (the record compares
        // names). A different animation restarts it at the given age.
        Map.Entry<Animation, Float> start = Animation.STARTED.get(entityId);
        if (start == null || !start.getKey().equals(animation)) {
            Animation.STARTED.put(entityId, start = Map.entry(animation, age));
        }
        return start.getValue();
    }

    record Animation(String name) {
        /**
         * Keyed by entity id. Entries are dropped only when started() is called with no animation.
         */
        private static final Map<Integer, Map.Entry<Animation, Float>> STARTED = new HashMap<>();

        /** Équipes {@code ss1_scene_<nom>}. */
        public static Animation of(String teamName) {
            // Other team names give null. For example, "ss1_scene_wave" gives an animation named
            // "wave".
            return teamName.startsWith("ss1_scene_") ? new Animation(teamName.substring("ss1_scene_".length())) : null;
        }
    }
}
