/*
 * Builds a fresh Lso.Reading from Legendary Survival Overhaul's player capabilities, status
 * effects and baked config. read calls five section readers (thirst, temperature, wetness, body
 * damage, health) and then a cold-hunger effect check, each inside its own try. A section that
 * throws logs once through Lso.warnOnce and clears its own enable flag, while the other sections
 * keep their values. Each section first checks LSO's config switch and returns before touching any
 * capability when that switch is off. Values are clamped into the ranges Reading documents, and
 * thirst also works out a drink preview for the main-hand item.
 */
package dev.callemex.client.compat;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import sfiomn.legendarysurvivaloverhaul.LegendarySurvivalOverhaul;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.api.data.json.JsonThirstConsumable;
import sfiomn.legendarysurvivaloverhaul.api.data.manager.ThirstDataManager;
import sfiomn.legendarysurvivaloverhaul.api.health.HealthUtil;
import sfiomn.legendarysurvivaloverhaul.api.temperature.TemperatureEnum;
import sfiomn.legendarysurvivaloverhaul.api.thirst.ThirstUtil;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.bodydamage.BodyDamageCapability;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.temperature.TemperatureCapability;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.thirst.ThirstCapability;
import sfiomn.legendarysurvivaloverhaul.common.integration.curios.CuriosUtil;
import sfiomn.legendarysurvivaloverhaul.common.items.drink.CanteenItem;
import sfiomn.legendarysurvivaloverhaul.config.Config;
import sfiomn.legendarysurvivaloverhaul.registry.EnchantmentRegistry;
import sfiomn.legendarysurvivaloverhaul.registry.MobEffectRegistry;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

/**
 * The ONLY class that names Legendary Survival Overhaul's classes. It is loaded
 * solely from {@link Lso#read}, which {@link Lso#present()} gates.
 */
final class LsoReader {

    private LsoReader() {}

    /**
     * Never returns null. A section that fails partway keeps whatever fields it had already
     * written; only its flag is reset, so callers must check the flag before using that section's
     * values.
     */
    static Lso.Reading read(LocalPlayer player) {
        Lso.Reading r = new Lso.Reading();
        // Each reader owns its own try: a failure in one must not disable the others.
        try { thirst(player, r); } catch (Throwable t) { r.thirst = false; Lso.warnOnce("thirst", t); }
        try { temperature(player, r); } catch (Throwable t) { r.temperature = false; Lso.warnOnce("temperature", t); }
        try { wetness(player, r); } catch (Throwable t) { r.wetness = false; Lso.warnOnce("wetness", t); }
        try { body(player, r); } catch (Throwable t) { r.injuries = false; Lso.warnOnce("body damage", t); }
        try { health(player, r); } catch (Throwable t) { Lso.warnOnce("health", t); }
        // A single assignment, so a failure leaves coldHunger at its default false and nothing
        // else needs resetting.
        try { r.coldHunger = player.m_21023_(MobEffectRegistry.COLD_HUNGER.get()); } catch (Throwable t) { Lso.warnOnce("cold hunger", t); }
        return r;
    }

    private static void thirst(LocalPlayer player, Lso.Reading r) {
        r.thirst = Config.Baked.thirstEnabled && ThirstUtil.isThirstActive(player);
        if (!r.thirst) return;
        ThirstCapability cap = CapabilityUtil.getThirstCapability(player);
        // Both levels are clamped into 0..20 before anything else uses them, so out-of-range
        // capability values cannot push the preview outside 0..1.
        r.hydration = Mth.m_14045_(cap.getHydrationLevel(), 0, 20);
        r.thirstSat = Mth.m_14036_(cap.getSaturationLevel(), 0, 20);
        r.thirstFx = (player.m_21023_(MobEffectRegistry.THIRST.get()) ? 1 : 0)
                   | (player.m_21023_(MobEffectRegistry.HEAT_THIRST.get()) ? 2 : 0);
        r.thirstSatShown = Config.Baked.hydrationSaturationDisplayed;

        // Preview of drinking the item in the main hand.
        ItemStack held = player.m_21205_();
        // An empty hand or a disabled preview option leaves drinkPreview null.
        if (held.m_41619_() || !Config.Baked.showDrinkPreview) return;
        try {
            JsonThirstConsumable data = ThirstDataManager.getConsumable(held);
            int hydration = data != null ? data.hydration : 0;
            float saturation = data != null ? data.saturation : 0f;
            // Only an effect named exactly legendarysurvivaloverhaul:thirst marks the drink as
            // bad; any other effect is ignored.
            boolean effect = data != null && data.effects != null && data.effects.stream()
                    .anyMatch(e -> "legendarysurvivaloverhaul:thirst".equals(e.name));

            // A drinkable canteen with Refreshing adds to both values.
            if (held.m_41720_() instanceof CanteenItem && CanteenItem.canDrink(held)) {
                int refreshing = EnchantmentHelper.m_44843_(EnchantmentRegistry.REFRESHING.get(), held);
                // Example: Refreshing level 3 adds 3 hydration and 2 saturation, while level 1
                // adds 1 hydration and no saturation.
                if (refreshing > 0) {
                    hydration += refreshing;
                    saturation += Math.max(0, refreshing - 1);
                }
            }
            // An item that restores nothing and carries no thirst effect gets no preview.
            if (hydration == 0 && saturation == 0 && !effect) return;
            float hydAfter = Mth.m_14036_(r.hydration + hydration, 0f, 20f);
            // Example: hydration 10 and saturation 8, drinking +3 hydration and +6 saturation,
            // gives hydAfter 13 and satAfter min(14, 13) = 13, so the preview is {0.65, 0.65}.
            float satAfter = Mth.m_14036_(r.thirstSat + saturation, 0f, hydAfter); // saturation never exceeds hydration
            r.drinkPreview = new float[] { hydAfter / 20f, satAfter / 20f };
            r.drinkBad = effect;
        } catch (Throwable t) {
            r.drinkPreview = null;
            Lso.warnOnce("drink preview", t);
        }
    }

    private static void temperature(LocalPlayer player, Lso.Reading r) {
        r.temperature = Config.Baked.temperatureEnabled;
        if (!r.temperature) return;
        TemperatureCapability cap = CapabilityUtil.getTempCapability(player);
        r.temp = cap.getTemperatureLevel();
        r.target = cap.getTargetTemperatureLevel();
        // Maps LSO's enum to Lso.Temp by ordinal, so both must list their bands in the same order;
        // an ordinal past the end throws, and read then clears the temperature flag.
        r.band = Lso.Temp.values()[cap.getTemperatureEnum().ordinal()];
        r.fahrenheit = Config.Baked.renderTemperatureInFahrenheit;

        float frost = TemperatureEnum.FROSTBITE.getValue(), heat = TemperatureEnum.HEAT_STROKE.getValue();
        // extreme needs both the matching band and the threshold, whereas dying below checks only
        // the thresholds: frostbite at or under its value, heat stroke at or over its value.
        r.extreme = r.band == Lso.Temp.HEAT_STROKE && r.temp >= heat
                || r.band == Lso.Temp.FROSTBITE && r.temp <= frost;
        r.dying = frost >= r.temp || heat <= r.temp;
        if (LegendarySurvivalOverhaul.curiosLoaded) {
            // thermometer stays false when Curios is absent or the lookup throws.
            try { r.thermometer = CuriosUtil.isThermometerEquipped; } catch (Throwable t) { r.thermometer = false; }
        }
    }

    /**
     * Divides raw wetness by 400 and clamps the result to 0..1; for example, 200 gives 0.5 and 600
     * gives 1.
     */
    private static void wetness(LocalPlayer player, Lso.Reading r) {
        r.wetness = Config.Baked.wetnessEnabled;
        if (!r.wetness) return;
        // Scaled to 0..1.
        r.wet = Mth.m_14036_(CapabilityUtil.getWetnessCapability(player).getWetness() / 400f, 0f, 1f);
    }

    private static void body(LocalPlayer player, Lso.Reading r) {
        r.injuries = Config.Baked.localizedBodyDamageEnabled;
        if (!r.injuries) return;
        BodyDamageCapability cap = CapabilityUtil.getBodyDamageCapability(player);
        BodyPartEnum[] parts = BodyPartEnum.values();
        // The bound is the shorter of LSO's part list and PARTS, so a mismatch cannot overrun the
        // arrays; any entries beyond the bound stay 0.
        for (int i = 0; i < Math.min(parts.length, r.partHealth.length); i++) {
            r.partHealth[i] = Mth.m_14036_(cap.getBodyPartHealthRatio(parts[i]), 0f, 1f);
            r.partDamage[i] = cap.getBodyPartDamage(parts[i]);
        }
        r.wounded = cap.isWoundedBelow((float) Config.Baked.bodyDamageIndicatorRenderHealthLimit);
    }

    private static void health(LocalPlayer player, Lso.Reading r) {
        if (!Config.Baked.healthOverhaulEnabled) return;
        // Negative values are floored to 0.
        r.brokenHearts = Math.max(0, HealthUtil.getEffectiveBrokenHearts(player));
        r.shield = Math.max(0.0F, CapabilityUtil.getHealthCapability(player).getShieldHealth());
    }
}
