package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * A drift zone of a map (one record of data/drift_info_<map>_data.xd: i id, f start, f end),
 * between two lap distances. Zones sort by their start.
 */
public class DriftData implements Comparable<DriftData> {
	private float start;
	private float end;

	public DriftData(XDReader reader) {
		// The id is read only to advance the reader and is not kept.
		reader.readInt();
		start = reader.readFloat();
		end = reader.readFloat();
	}

	public float getStart() {
		return start;
	}

	public float getEnd() {
		return end;
	}

	@Override
	public int compareTo(DriftData another) {
		return Float.compare(start, another.start);
	}
}
