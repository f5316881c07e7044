/*
 * Fills the tournament event's layout table: setData overrides UIBase and passes each string key,
 * with a UISize built from five integer literals, to the inherited put. Keys are grouped by screen
 * prefix: front page, rules, bind success, contact, binding page, announcement, ranking and user
 * input. One key with a different prefix sits among the front page entries. Each key appears once
 * and nothing is computed, so a layout change is an edit to the matching put call.
 */
package com.raldador.lib.opevents.tournament;

import com.raldador.lib.opevents.UIBase;
import com.raldador.lib.opevents.UISize;

/**
 * Package-private, so only code in this package can construct it; all of its content is the table
 * set up in setData.
 */
class UI extends UIBase {
	/**
	 * The fifth UISize argument is zero for every pic, backpic, container, list and close button
	 * entry here, and nonzero for titles, messages, edits, content and the other buttons; a new
	 * entry can copy the value of a sibling of the same kind.
	 */
	@Override
	public void setData() { 
		put("libclgrc_frontpage_joininbtn", new UISize(335, 116, 480, 580, 42));
		put("libclgrc_frontpage_logopic", new UISize(324, 150, 475, 50, 0));
		put("libclgrc_frontpage_backpic", new UISize(760, 460, 260, 150, 0));
		put("libclgrc_frontpage_backpicnei", new UISize(700, 350, 290, 200, 0));
		put("libclgrc_frontpage_closebtn", new UISize(81, 70, 970, 118, 0));
		
		// Same five values as the front page backpicnei entry above; the two keys are separate
		// entries, so changing one does not change the other.
		put("libfortunewheel_frontpage_prizes_container_holder", new UISize(700, 350, 290, 200, 0));
		
		put("libclgrc_rules_backpic", new UISize(900, 550, 190, 80, 0));
		put("libclgrc_rules_closebtn", new UISize(81, 70, 1050, 58, 0));
		put("libclgrc_rules_content", new UISize(800, 425, 0, 0, 23));
		put("libclgrc_rules_content_container", new UISize(800, 425, 240, 180, 0));
		put("libclgrc_rules_title", new UISize(360, 50, 470, 113, 34));
		
		// diyici binding chenggong
		put("libclgrc_bindsucceed_backpicoutside", new UISize(750, 400, 250, 145, 0));
		put("libclgrc_bindsucceed_backpicinside", new UISize(550, 205, 350, 260, 0));
		put("libclgrc_bindsucceed_logopic", new UISize(210, 97, 270, 160, 0));
		put("libclgrc_bindsucceed_title", new UISize(360, 50, 450, 180, 34));
		put("libclgrc_bindsucceed_closebtn", new UISize(81, 70, 950, 120, 0));
		put("libclgrc_bindsucceed_msg", new UISize(500, 130, 430, 300, 23));
		put("libclgrc_bindsucceed_querenbtn", new UISize(233, 84, 509, 430, 28));
		// 联系方式填写chenggong 
		put("libclgrc_contact_backpicoutside", new UISize(750, 400, 250, 145, 0));
		// For the five suffixes the two screens share, the contact entries copy the bind success
		// values exactly, but this screen has no title or close button entry.
		put("libclgrc_contact_backpicinside", new UISize(550, 205, 350, 260, 0));
		put("libclgrc_contact_logopic", new UISize(210, 97, 270, 160, 0));
		put("libclgrc_contact_msg", new UISize(500, 130, 430, 300, 23));
		put("libclgrc_contact_querenbtn", new UISize(233, 84, 509, 430, 28));
		
		put("libclgrc_bindingpage_backpicoutside", new UISize(850, 480, 200, 105, 0));
		put("libclgrc_bindingpage_logopic", new UISize(210, 97, 230, 130, 0));
		put("libclgrc_bindingpage_title", new UISize(360, 50, 450, 150, 34));
		put("libclgrc_bindingpage_closebtn", new UISize(81, 70, 1000, 80, 0));
		put("libclgrc_bindingpage_msg", new UISize(500, 130, 380, 270, 23));
		put("libclgrc_bindingpage_querenbtn", new UISize(233, 84, 740, 400, 28));
		put("libclgrc_bindingpage_edit", new UISize(480, 80, 250, 400, 23));
		
		put("libclgrc_annoucement_backpicoutside", new UISize(900, 580, 190, 110, 0));
		put("libclgrc_annoucement_backpicinside", new UISize(760, 495, 260, 160, 0));
		put("libclgrc_annoucement_title", new UISize(540, 50, 360, 180, 30));
		put("libclgrc_annoucement_hintmsg", new UISize(700, 80, 290, 560, 34));
		put("libclgrc_annoucement_awardlist", new UISize(700, 325, 290, 230, 0));
		put("libclgrc_annoucement_closebtn", new UISize(81,70,1040,72,0));
		put("libclgrc_annoucement_logopic", new UISize(324, 150, 475, 10, 0));
		
		put("libclgrc_ranking_backpicoutside", new UISize(1200, 560, 40, 90, 0));
		put("libclgrc_ranking_backpicinsideright", new UISize(650, 450, 540, 150, 0));
		put("libclgrc_ranking_backpicinsideleft", new UISize(450, 400, 75, 200, 0));
		put("libclgrc_ranking_bangpic", new UISize(110, 125, 70, 110, 0));
		put("libclgrc_ranking_title", new UISize(360, 50, 140, 145, 35));
		// Each ranking label and its value entry share the fourth value, and rows are 75 apart:
		// nicheng 215, paiming 290, chengji 365, jiangpin 440. Labels use 100 as the third value
		// and values use 230.
		put("libclgrc_ranking_jiangpintitle", new UISize(120, 60, 100, 440, 30));
		put("libclgrc_ranking_nichengtitle", new UISize(120, 60, 100, 215, 30));
		put("libclgrc_ranking_chengjititle", new UISize(120, 60, 100, 365, 30));
		put("libclgrc_ranking_paimingtitle", new UISize(120, 60, 100, 290, 30));
		put("libclgrc_ranking_jiangpin", new UISize(260, 60, 230, 440, 30));
		put("libclgrc_ranking_nicheng", new UISize(260, 60, 230, 215, 30));
		put("libclgrc_ranking_chengji", new UISize(260, 60, 230, 365, 30));
		put("libclgrc_ranking_paiming", new UISize(260, 60, 230, 290, 30));
		put("libclgrc_ranking_rankinglist",new UISize(600, 426, 565, 172, 0));
		put("libclgrc_ranking_closebtn", new UISize(81,70,1190, 62, 0));
		put("libclgrc_ranking_logopic", new UISize(324, 150, 475, 0, 0)); 
		put("libclgrc_ranking_tianxiebtn", new UISize(233, 84, 190, 510, 30));
		
		put("libclgrc_userinput_backpic", new UISize(900, 580, 190, 80, 0));
		put("libclgrc_userinput_tishimsg", new UISize(800, 84, 145, 500, 24));
		put("libclgrc_userinput_closebtn", new UISize(81, 70, 1040, 62, 0));
		put("libclgrc_userinput_title", new UISize(302, 48, 490, 113, 34));
		put("libclgrc_userinput_tijiaobtn", new UISize(233, 84, 520, 568, 30));
		// Each user input row pairs a title with an edit. The fourth value steps by 60 per row
		// (titles 190 to 430, edits 180 to 420), and each edit is 10 below its title; the address
		// edit is 100 tall instead of 50.
		put("libclgrc_userinput_nicheng_title", new UISize(130, 50, 270, 190, 24));
		put("libclgrc_userinput_nicheng_edit", new UISize(300, 50, 400, 180, 24));
		put("libclgrc_userinput_shouji_title", new UISize(130, 50, 270, 250, 24));
		put("libclgrc_userinput_shouji_edit", new UISize(300, 50, 400, 240, 24));
		put("libclgrc_userinput_qq_title", new UISize(130, 50, 270, 310, 24));
		put("libclgrc_userinput_qq_edit", new UISize(300, 50, 400, 300, 24));
		put("libclgrc_userinput_name_title", new UISize(130, 50, 270, 370, 24));
		put("libclgrc_userinput_name_edit", new UISize(300, 50, 400, 360, 24));
		put("libclgrc_userinput_address_title", new UISize(250, 50, 270, 430, 24));
		put("libclgrc_userinput_address_edit", new UISize(600, 100, 400, 420, 24));
	} 
}
