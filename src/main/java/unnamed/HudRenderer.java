package unnamed;

/**
 * Lays out the in-game HUD and play area (Config's layout values) for a screen of the given size:
 * the top strip holds the energy bar, the level and the lives, with the hearts under its right end.
 */
final class HudRenderer {
	HudRenderer(int width, int height) {
		Config.hudIconX = 4;
		Config.hudIconY = 5;
		Config.energyBarX = 40;
		Config.energyBarY = 14;
		Config.energyBarWidth = width / 4;
		Config.energyBarHeight = 12;
		Config.hudTextY = 9;
		Config.heartX = width - 110;
		Config.heartY = 44;
		Config.livesTextX = width - 34;
		Config.hudBarY = 40;
		Config.chargeOffset = 10;
		Config.meterX = 8;
		Config.meterY = height >> 2;
		Config.meterWidth = 16;
		Config.meterHeight = height / 3;
		Config.dropLine = height >> 1;
		// the player comes up from the bottom edge to the ground
		Paddle.boxy = (short) height;
		Config.bombTargetLeftX = width >> 3;
		Config.bombTargetLeftY = height >> 1;
		Config.bombTargetRightX = width - (width >> 3);
		Config.bombTargetRightY = height >> 1;
	}
}
