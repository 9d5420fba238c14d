// Stand-in for Legendary Survival Overhaul (api.bodydamage.BodyPartEnum): the eight body parts, in LSO's order.
package sfiomn.legendarysurvivaloverhaul.api.bodydamage;

public enum BodyPartEnum { HEAD, RIGHT_ARM, LEFT_ARM, CHEST, RIGHT_LEG, RIGHT_FOOT, LEFT_LEG, LEFT_FOOT }
