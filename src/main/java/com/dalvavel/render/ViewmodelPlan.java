/*
 * Builds the hand-item transform for one hand from client configuration: position offsets, scale,
 * three rotation angles and an extra rotation used when a shield is lowered.
 */
package com.dalvavel.render;

import com.dalvavel.config.ClientConfig;

public record ViewmodelPlan(double x, double y, double z, double scale, double pitch, double yaw, double roll, double rotation) {
    /**
     * The off hand mirrors yaw, roll and the shield rotation by negating them through side. A
     * lowered shield drops y by 0.25 and sets rotation to 12 (or -12 for the off hand) even when
     * viewmodel is off. A non-positive item_scale falls back to 1.
     */
    public static ViewmodelPlan from(ClientConfig cfg, boolean mainHand, String itemKind, boolean isShield) {
        boolean custom = cfg.enabled("viewmodel"), lowered = isShield && cfg.enabled("low_shield");
        String hand = mainHand ? "main_" : "off_";
        double side = mainHand ? 1 : -1, scale = custom ? cfg.number("item_scale") : 1;
        return new ViewmodelPlan(custom ? cfg.number(hand + "x") : 0,
                (custom ? cfg.number(hand + "y") : 0) - (lowered ? 0.25 : 0),
                custom ? cfg.number(hand + "z") : 0,
                scale > 0 ? scale : 1,
                custom ? cfg.number("viewmodel_pitch") : 0,
                custom ? side * cfg.number("viewmodel_yaw") : 0,
                custom ? side * cfg.number("viewmodel_roll") : 0,
                lowered ? side * 12 : 0);
    }
}
