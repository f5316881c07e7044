/*
 * Reads a converted asset table through XDReader, which needs XTool initialised with an activity
 * first. It checks the record count, the first record's two strings and reads past the last
 * record. It also checks that a missing file or a directory path gives null.
 */
package com.raldador.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import a5game.common.XTool;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A table written as text (src/main/data/name_data.tsv) comes out of the built assets as written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XDReaderTest {

	@Test
	public void readsTheConvertedTableAndNullForAMissingOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XTool.init(activity, new FrameLayout(activity));

		XDReader names = XDReader.create("data/name_data.xd");
		assertEquals(6, names.getRecordCount());
		assertEquals("Ace", names.readString());
		assertEquals("Rider", names.readString());
		// Skips the two strings of each remaining record, leaving the reader past the sixth.
		for (int i = 1; i < names.getRecordCount(); i++) {
			names.readString();
			names.readString();
		}
		// Reads past the end give an empty string and zero instead of throwing.
		assertEquals("", names.readString());
		assertEquals(0, names.readInt());
		names.close();

		assertNull(XDReader.create("data/no_such_data.xd"));
		assertNull(XDReader.create("data/"));
	}
}
