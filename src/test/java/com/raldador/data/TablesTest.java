package com.raldador.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The tables name each other by file and index each other by row; a name or an index that does not
 * fit gives a missing table (a race without opponents or missiles) or a throw when the game loads.
 */
public class TablesTest {

	private static List<String[]> rows(String name) throws Exception {
		// A name ending in ".xd" maps to the .tsv of the same base name. The path is relative, so
		// the test must run from the project root.
		File file = new File("src/main/data/" + name.replace(".xd", "") + ".tsv");
		assertTrue(name, file.isFile());
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0) {
				// -1 keeps trailing empty columns, so the column indexes stay fixed.
				rows.add(line.split("\t", -1));
			}
		}
		// Drops the header row. A file with no non-blank line makes subList(1, 0) throw.
		return rows.subList(1, rows.size());
	}

	@Test
	public void namesAndIndexesFit() throws Exception {
		// LevelInfo columns 2 map_id, 4 level_type, 5 stage_info, 6 stage_gold_info, 7 item_info
		for (String stages : new String[] {"stageList_data", "tournament_data", "stage_gold_data", "teach_stage_data"}) {
			for (String[] r : rows(stages)) {
				// Column 2 of every stage must name an existing drift_info table.
				rows("drift_info_" + r[2] + "_data");
				// Columns 5 to 7 hold comma lists of table names. Empty entries are skipped, as an
				// empty column splits to one empty name.
				for (String name : (r[5] + "," + r[6] + "," + r[7]).split(",")) {
					if (name.length() > 0) {
						rows(name);
					}
				}
			}
		}
		List<String[]> cars = rows("cars_data");
		for (int i = 0; i < cars.size(); i++) {
			// Cars are looked up by row, so each row's id must equal its position.
			assertEquals(String.valueOf(i), cars.get(i)[0]);
		}
		int skills = rows("role_skill_data").size();
		List<String[]> roles = rows("role_data");
		for (int i = 0; i < roles.size(); i++) {
			assertEquals(String.valueOf(i), roles.get(i)[0]);
			// Columns 5 to 8 are skill indexes and must each be below the row count of
			// role_skill_data.
			for (int s = 5; s < 9; s++) {
				assertTrue(Integer.parseInt(roles.get(i)[s]) < skills);
			}
		}
		// One row fewer than role_data.
		assertEquals(roles.size() - 1, rows("luncky_role_data").size());
		assertEquals(8, rows("teach_lucky_data").size());
		assertTrue(rows("gift_note_data").size() >= 11);
	}
}
