/*
 * Checks that every criterion name parses as an identifier of an advancement known to the current
 * connection.
 */
package lgf.mods.ss1.client;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.resources.Identifier;

public final class AdvancementRefs {

	private AdvancementRefs() {}

	/** Whether every criterion is named after an advancement the client knows. */
	public static boolean listsAdvancements(Set<String> names) {
		ClientAdvancements known = Minecraft.getInstance().getConnection().getAdvancements();
		return names.stream().allMatch(name -> {
			Identifier id = Identifier.tryParse(name);
			// An unparsable name or an unknown id fails the check; an empty set passes.
			return id != null && known.get(id) != null;
		});
	}
}
