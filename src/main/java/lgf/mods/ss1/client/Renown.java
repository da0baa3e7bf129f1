package lgf.mods.ss1.client;

import java.util.HashMap;
import java.util.Map;

import lgf.mods.core.net.ModState;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/** Key advancements from the server's {@value #KEY} state ({@code advancementId=tier} entries), and each quality's colour and renown. */
public final class Renown {

	public static final String KEY = "adv.keys";

	/** Per quality, in order: ARGB colour, renown. */
	private static final int[][] TABLE = {
		{0xFFC8C8C8, 1},
		{0xFF4F8CFF, 3},
		{0xFFB04DFF, 6},
		{0xFFFFAA00, 10},
	};

	private static volatile Map<Identifier, String> keys = Map.of();

	private Renown() {}

	public static void init() {
		ModState.listen(KEY, value -> keys = entries(value));
	}

	/** Comma-separated {@code id=value} entries; others are skipped. */
	static Map<Identifier, String> entries(String value) {
		Map<Identifier, String> entries = new HashMap<>();
		for (String entry : value.split(",")) {
			String[] pair = entry.trim().split("=", 2);
			Identifier id = Identifier.tryParse(pair[0]);
			if (pair.length == 2 && id != null) {
				entries.put(id, pair[1]);
			}
		}
		return entries;
	}

	public static String keyTierOf(AdvancementHolder holder) {
		return keys.get(holder.id());
	}

	public static boolean isKeyNode(AdvancementHolder holder) {
		return keys.containsKey(holder.id());
	}

	public static boolean isLegend(String tier) {
		return "legend".equals(tier);
	}

	/** The colour of the quality of that name, else white. */
	public static int keyColor(String tier) {
		Quality quality = Quality.named(tier);
		return quality == null ? 0xFFFFFFFF : color(quality);
	}

	public static int keyCount(String tier) {
		return (int) keys.values().stream().filter(tier::equals).count();
	}

	public static int color(Quality quality) {
		return TABLE[quality.ordinal()][0];
	}

	public static int renown(Quality quality) {
		return TABLE[quality.ordinal()][1];
	}
}
