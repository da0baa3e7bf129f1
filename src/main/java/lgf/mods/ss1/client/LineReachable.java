package lgf.mods.ss1.client;

/** An advancement widget whose connector lines light up along completed paths. */
public interface LineReachable {

	/** Done, and so is every ancestor. */
	boolean lgfSs1$reachableDone();

	boolean lgfSs1$anyChildReachable();

	int lgfSs1$y();

	/** Whether the trunk segment toward a child at this y is lit. */
	boolean lgfSs1$trunkLit(int childY);
}
