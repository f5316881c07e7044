/*
 * Fills the dialog's size table; each entry gives width, height, left, top and text size on the
 * 1280x720 canvas.
 */
package com.raldador.lib.opevents;

/** Layout table for the message dialog (layout libfortunewheel_contact) that LibOpEventsBase.alert shows. */
class UIGlobal extends UIBase {
	@Override
	public void setData() {
		// 265 + 750 + 265 = 1280, so the outer backdrop is centred horizontally.
		put("libfortunewheel_contact_backpicoutside", new UISize(750, 400, 265, 145, 0));
		put("libfortunewheel_contact_backpicinside", new UISize(550, 205, 365, 215, 0));
		put("libfortunewheel_contact_htiao", new UISize(550, 6, 365, 195, 0));
		put("libfortunewheel_contact_msg", new UISize(500, 130, 390, 250, 26));
		put("libfortunewheel_contact_querenbtn", new UISize(233, 84, 524, 440, 28));
	}
}
