// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.LivingEntity): only what CalleMex calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Health, effects and equipment as the host sets them; armour is summed from the worn pieces. */
public class LivingEntity extends Entity {
	public float health = 20.0F, maxHealth = 20.0F, absorption;
	public boolean fallFlying, sleeping;
	public HumanoidArm mainArm = HumanoidArm.RIGHT;
	/** The stack being used (eaten, drawn, blocked with); empty when not using an item. */
	public ItemStack useItem = ItemStack.f_41583_;
	public int f_20916_;
	public final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

	public LivingEntity(Level level) { super(level); }

	/** Host side: one tick also counts effects down (dropping ended ones) and the hurt animation. */
	@Override public void tick() {
		super.tick();
		activeEffects.values().removeIf(e -> !e.tick());
		if (f_20916_ > 0) f_20916_--;
	}

	public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
	/** Host side: puts a stack in an equipment slot. */
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

	public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
	public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
	public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }
	public ItemStack m_21211_() { return useItem; }
	public boolean m_6117_() { return !useItem.m_41619_(); }

	public float m_21223_() { return health; }
	public float m_21233_() { return maxHealth; }
	public float m_6103_() { return absorption; }
	public boolean m_21224_() { return health <= 0.0F; }
	@Override public boolean m_6084_() { return !removed && health > 0.0F; }
	public boolean m_21255_() { return fallFlying; }
	public boolean m_5803_() { return sleeping; }
	public HumanoidArm m_5737_() { return mainArm; }

	public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
	public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
	/**
	 * Replaces any running effect and returns true; the game merges with it and may refuse.
	 */
	public boolean m_7292_(MobEffectInstance e) { activeEffects.put(e.m_19544_(), e); return true; }
	public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

	/** Armour points of the worn pieces. */
	public int m_21230_() { return (int) worn(false); }

	/**
	 * Other attributes give their default; the game applies the entity's base values and
	 * modifiers.
	 */
	public double m_21133_(Attribute attribute) {
		return attribute == Attributes.f_22285_ ? worn(true) : attribute.m_22082_();
	}

	private double worn(boolean toughness) {
		double sum = 0;
		for (EquipmentSlot s : EquipmentSlot.values()) {
			Item item = m_6844_(s).m_41720_();
			if (s.isArmor() && item.armorSlot == s) sum += toughness ? item.armorToughness : item.armorDefense;
		}
		return sum;
	}
}
