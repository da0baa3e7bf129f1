package lgf.mods.ss1.client;

/** The advancements window filling the screen less a margin, its inside no wider than twice its height. */
public final class AdvWindow {

	/** Leaves room for the title above and the Done button below. */
	private static final int MARGIN = 33;

	/** Vanilla's 252x140 window around its 234x113 inside. */
	private static final int FRAME_X = 18;
	private static final int FRAME_Y = 27;

	private AdvWindow() {}

	public static int innerHeight(int screenHeight) {
		return screenHeight - 2 * MARGIN - FRAME_Y;
	}

	public static int innerWidth(int screenWidth, int screenHeight) {
		return Math.min(screenWidth - 2 * MARGIN - FRAME_X, 2 * innerHeight(screenHeight));
	}
}
