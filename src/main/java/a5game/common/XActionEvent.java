package a5game.common;

/**
 * An action with its source (a button, or null) and an id (the button's command, or a value the
 * sender chooses).
 */
public class XActionEvent {
	private Object source;
	private int id;

	public XActionEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	/**
	 * The id is -1 when the source gives none.
	 */
	public XActionEvent(Object source) {
		this(source, -1);
	}

	/**
	 * No source: the event comes from code rather than a button.
	 */
	public XActionEvent(int id) {
		this(null, id);
	}

	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}
}
