package lgf.mods.ss1.client;

import java.util.Map;

import lgf.mods.core.net.ModState;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/**
 * Advancement rankings from the server's {@value #KEY} state: {@code advancementId=quality} entries,
 * comma-separated; a {@code ?} before the quality, or alone, marks a pick still pending.
 */
public final class Ranking {

	public static final String KEY = "adv.ranking";

	private static volatile Map<Identifier, String> picks = Map.of();

	private Ranking() {}

	public static void init() {
		ModState.listen(KEY, value -> picks = Renown.entries(value));
	}

	/** The quality, pending or not; null when none. */
	public static Quality qualityOf(AdvancementHolder holder) {
		return Quality.named(picks.getOrDefault(holder.id(), "").replace("?", ""));
	}

	/** The quality once picked; null while pending. */
	public static Quality choiceOf(AdvancementHolder holder) {
		return pending(holder) ? null : qualityOf(holder);
	}

	public static boolean pending(AdvancementHolder holder) {
		return picks.getOrDefault(holder.id(), "").startsWith("?");
	}
}
