// Stand-in for Minecraft 26.x: a player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>(Identifier.withDefaultNamespace("player"));

    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean spectator;

    public Player(int id, UUID uuid) {
        super(TYPE, id, uuid, 0.6F, 1.8F);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    /**
     * A plain flag set by setSpectator in this stub, while the game's Player reads it from the
     * game mode.
     */
    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
