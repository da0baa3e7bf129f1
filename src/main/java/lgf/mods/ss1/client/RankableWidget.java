/*
 * Gives a widget's advancement holder, the key that Ranking and Renown look qualities up by.
 */
package lgf.mods.ss1.client;

import net.minecraft.advancements.AdvancementHolder;

public interface RankableWidget {

	AdvancementHolder lgfSs1$holder();
}
