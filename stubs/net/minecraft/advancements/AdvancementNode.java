// Stand-in for Minecraft 26.x: an advancement in the client's tree.
package net.minecraft.advancements;

public class AdvancementNode {
    public AdvancementHolder holder() {
        return null;
    }

    public Advancement advancement() {
        return null;
    }

    public AdvancementNode parent() {
        return null;
    }

    public Iterable<AdvancementNode> children() {
        return null;
    }
}
