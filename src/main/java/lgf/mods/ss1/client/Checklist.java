package lgf.mods.ss1.client;

/** The checklist under the mouse: the widget whose hover was drawn this frame gets the scroll wheel. */
public final class Checklist {

	private static ChecklistWidget hovered;

	private Checklist() {}

	public static void newFrame() {
		hovered = null;
	}

	public static void hovered(ChecklistWidget widget) {
		hovered = widget;
	}

	/** Scrolls the hovered checklist a line a notch; false when it did not scroll. */
	public static boolean scroll(double scrollY) {
		return hovered != null && hovered.lgfSs1$scrollChecklist(-(int) Math.signum(scrollY));
	}
}
