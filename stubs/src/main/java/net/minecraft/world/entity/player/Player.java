// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Player): only what CalleMex calls.
package net.minecraft.world.entity.player;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.Recorder;

/** A player: equipment lives in the inventory; XP, food, game mode and skin parts are set by the host. */
public class Player extends LivingEntity {
	public final Inventory inventory = new Inventory(this);
	public final Abilities abilities = new Abilities();
	public final FoodData foodData = new FoodData();
	public final InventoryMenu f_36095_;
	/** The open container menu; the inventory menu when none is open. */
	public AbstractContainerMenu f_36096_;
	public int f_36078_;
	public float f_36080_, f_36099_, f_36100_;
	public boolean creative, spectator;
	public Optional<GlobalPos> lastDeathLocation = Optional.empty();
	/** Shown skin parts, one bit per PlayerModelPart (all shown by default). */
	public int modelCustomisation = 0x7F;

	public Player(Level level, UUID uuid, String name) {
		super(level);
		this.uuid = uuid;
		this.name = name;
		f_36095_ = new InventoryMenu(inventory, level == null || !level.f_46443_, this);
		f_36096_ = f_36095_;
	}

	public Inventory m_150109_() { return inventory; }
	public Abilities m_150110_() { return abilities; }
	public FoodData m_36324_() { return foodData; }
	public Optional<GlobalPos> m_219759_() { return lastDeathLocation; }
	/**
	 * The game's mask starts at 0 until the client sends its settings; this stub starts with all
	 * shown.
	 */
	public boolean m_36170_(PlayerModelPart part) { return (modelCustomisation & part.m_36445_()) != 0; }
	public boolean m_7500_() { return creative; }
	@Override public boolean m_5833_() { return spectator; }

	public int m_36323_() {
		return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
	}

	@Override public ItemStack m_6844_(EquipmentSlot slot) {
		if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
		if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
		return inventory.f_35975_.get(slot.m_20749_());
	}

	@Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
		else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
		else inventory.f_35975_.set(slot.m_20749_(), stack);
	}

	public void m_5661_(Component message, boolean actionBar) {
		Recorder.message((actionBar ? "actionbar: " : "") + message.getString());
	}

	/** Closes the open menu (its carried stack goes back into the inventory); the player's own menu is current again. */
	public void m_6915_() {
		f_36096_.m_6877_(this);
		f_36096_ = f_36095_;
	}
}
