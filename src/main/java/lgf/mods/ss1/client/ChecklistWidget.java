package lgf.mods.ss1.client;

/** An advancement widget with a scrollable criteria checklist. */
public interface ChecklistWidget {

	/** False when there is nothing to scroll. */
	boolean lgfSs1$scrollChecklist(int deltaLines);
}
