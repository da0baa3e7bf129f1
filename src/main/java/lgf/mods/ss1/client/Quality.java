package lgf.mods.ss1.client;

/** The quality a ranked advancement was given. */
public enum Quality {
	COMMON, RARE, EPIC, LEGENDARY;

	/** The quality of that name, any case; null when none. */
	static Quality named(String name) {
		for (Quality quality : values()) {
			if (quality.name().equalsIgnoreCase(name)) {
				return quality;
			}
		}
		return null;
	}
}
