package lgf.mods.ss1.client;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import lgf.mods.core.net.ModState;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

/** la protection du conteneur ouvert, d'après l'état {@value #KEY} du serveur :
 *  {@code propriétaire;mode;drapeaux;invités;droits}, vide quand aucune n'est ouverte. */
public final class LockView {

    public static final String KEY = "lock.view";

    private static volatile Shown open;

    private LockView() {
    }

    public static void init() {
        ModState.listen(KEY, value -> open = value.isEmpty() ? null : new Shown(value.split(";", -1)));
    }

    /** la protection ouverte, ou null. */
    public static Shown open() {
        return open;
    }

    /** le picto {@code lgf:lock/<nom>} d'un mode ou d'un droit. */
    static Identifier sprite(String name) {
        return Identifier.fromNamespaceAndPath("lgf", "lock/" + name);
    }

    /** un droit d'accès ; sa lettre dans l'état est l'initiale de son nom. */
    public enum Right {
        VIEW("Voir", "View"), TAKE("Prendre", "Take"), PUT("Déposer", "Put");

        public final String labelFr;
        public final String labelEn;
        public final Identifier sprite = sprite(name().toLowerCase(Locale.ROOT));

        Right(String labelFr, String labelEn) {
            this.labelFr = labelFr;
            this.labelEn = labelEn;
        }
    }

    /** une valeur reçue : une instance neuve par valeur, le cadenas les compare par identité. */
    public static final class Shown {

        private final String owner;
        private final String mode;
        /** {@code o} à soi, {@code m} gestionnaire, {@code s} peut trier. */
        private final String flags;
        private final int guests;
        private final String rights;

        private Shown(String[] fields) {
            owner = fields[0];
            mode = fields[1];
            flags = fields[2];
            guests = Integer.parseInt(fields[3]);
            rights = fields[4];
        }

        public boolean own() {
            return flags.contains("o");
        }

        public boolean unowned() {
            return owner.isEmpty();
        }

        public boolean manages() {
            return flags.contains("m");
        }

        public boolean canSort() {
            return flags.contains("s");
        }

        public String mode() {
            return switch (mode) {
                case "private" -> t("Privé", "Private");
                case "shared" -> t("Partagé", "Shared");
                case "public" -> "Public";
                default -> mode;
            };
        }

        public Identifier modeSprite() {
            return sprite(mode);
        }

        public int guests() {
            return guests;
        }

        public String guestsText() {
            return guests + t(" invité", " guest") + (guests == 1 ? "" : "s");
        }

        public String rightsText() {
            String held = Arrays.stream(Right.values()).filter(this::has)
                    .map(right -> t(right.labelFr, right.labelEn)).collect(Collectors.joining(", "));
            return t("Droits : ", "Rights: ") + (held.isEmpty() ? t("aucun", "none") : held);
        }

        public boolean has(Right right) {
            return rights.indexOf(Character.toLowerCase(right.name().charAt(0))) >= 0;
        }

        public MutableComponent headline() {
            return Component.literal(own() ? t("Votre conteneur", "Your container")
                    : unowned() ? t("Conteneur libre", "Unprotected container")
                    : t("Conteneur de " + owner, owner + "'s container"));
        }

        /** le texte français quand le jeu est en français, sinon l'anglais. */
        public String t(String fr, String en) {
            return Minecraft.getInstance().options.languageCode.startsWith("fr") ? fr : en;
        }
    }
}
