package lgf.mods.ss1.client;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

public final class CriterionLabels {

	private CriterionLabels() {}

	/** The criterion's translation when the packs give one, else its name made readable. */
	public static Component of(String criterion, String advancementPath) {
		String key = "lgf.criterion." + advancementPath.replace('/', '.') + "." + criterion;
		if (Language.getInstance().has(key)) {
			return Component.translatable(key);
		}
		String name = criterion.substring(criterion.indexOf(':') + 1).replace('_', ' ');
		return Component.literal(Character.toUpperCase(name.charAt(0)) + name.substring(1));
	}
}
