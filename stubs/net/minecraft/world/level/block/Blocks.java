// Stand-in for Minecraft 26.x: the block registry; any id but air and liquids names a solid block.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

public final class Blocks {
    private static final Map<Identifier, Block> BY_ID = new ConcurrentHashMap<>();

    public static final Block AIR = register("air", false);
    public static final Block WATER = register("water", false);
    public static final Block LAVA = register("lava", false);
    public static final Block STONE = register("stone", true);

    private Blocks() {}

    private static Block register(String path, boolean solid) {
        Block block = new Block(Identifier.withDefaultNamespace(path), solid);
        BY_ID.put(Identifier.withDefaultNamespace(path), block);
        return block;
    }

    /** The block of that id. */
    public static Block byId(Identifier id) {
        return BY_ID.computeIfAbsent(id, key -> new Block(key, true));
    }
}
