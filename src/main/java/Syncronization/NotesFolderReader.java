package Syncronization;

import Utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.View;

/**
 * Reads the names of a Notes mail database's folders: "($Inbox)" and "($Sent)", then the user's
 * folders, with "\" between the levels of a folder path (e.g. "Projects\Alpha").
 */
public final class NotesFolderReader {
	private static final String[] MAIL_VIEWS = {"($Inbox)", "($Sent)"};

	private final Database database;
	private final List<String> only;

	/**
	 * @param database The mail database.
	 * @param only The folders to keep (ignoring case), or null for all of them.
	 */
	public NotesFolderReader(Database database, List<String> only) {
		this.database = database;
		this.only = only;
	}

	/**
	 * Hidden folders, whose names start with "(", are left out apart from the inbox and the sent
	 * mail.
	 */
	public ArrayList<String> readFolders() throws NotesException {
		ArrayList<String> names = new ArrayList<String>();
		// Hidden names are dropped by the loop below, so these two mail views are added here,
		// first, and only when the database has them.
		for (String name : MAIL_VIEWS) {
			if (database.getView(name) != null) {
				names.add(name);
			}
		}
		for (Object item : database.getViews()) {
			View view = (View) item;
			// Only folders are taken, not views, and names starting with "(" are hidden ones.
			if (view.isFolder() && !view.getName().startsWith("(")) {
				names.add(view.getName());
			}
		}
		if (only != null) {
			// The filter runs after both loops, so the inbox and sent views are also dropped
			// unless they appear in only.
			names.removeIf(name -> !TextUtils.contains(name, only, false));
		}
		return names;
	}
}
