package Syncronization;

import Syncronization.Provider.SyncTask;
import Syncronization.Settings.Settings;

import com.google.api.services.gmail.model.MessagePartHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers for Gmail label names ("A / B"), the "name|id" folder entries kept in the settings,
 * and message headers.
 */
public final class LabelCodec {
	private LabelCodec() {
	}

	/**
	 * Writes a label path with " / " between its levels, e.g. "a/b" gives "a / b"; a name already
	 * written so stays as it is.
	 */
	public static String normalizeName(String name) {
		// Each level is trimmed, so "a/b", "a / b" and " a/ b" all give "a / b". Inner empty
		// levels stay ("a//b" gives "a /  / b"); trailing ones are dropped by split ("a/" gives
		// "a").
		ArrayList<String> levels = new ArrayList<String>();
		for (String level : name.split("/")) {
			levels.add(level.trim());
		}
		return String.join(" / ", levels);
	}

	/**
	 * Sorts the entries in place, ignoring case.
	 */
	public static void sortFolders(String[] folders) {
		Arrays.sort(folders, String.CASE_INSENSITIVE_ORDER);
	}

	/**
	 * @return The value of the first header with that name (ignoring case), or null.
	 */
	public static <T> T getHeader(List<MessagePartHeader> headers, String name, Class<T> type) {
		if (headers != null) {
			for (MessagePartHeader header : headers) {
				if (name.equalsIgnoreCase(header.getName())) {
					// type.cast throws ClassCastException unless T accepts the header's String
					// value.
					return type.cast(header.getValue());
				}
			}
		}
		return null;
	}

	/**
	 * @return The name part of a "name|id" entry.
	 */
	public static String getDisplayName(String folder) {
		// Splits at the last bar, so a name containing "|" keeps it: "a|b|Label_1" gives "a|b".
		int bar = folder.lastIndexOf('|');
		return bar < 0 ? folder : folder.substring(0, bar);
	}

	/**
	 * Stores the account's labels, with the default target INBOX (which Gmail always has but does
	 * not list among the user labels), and keeps the selected label by its id: a selection held as
	 * a label's name is turned into that label's id, so renaming the label later keeps it selected.
	 */
	public static void updateFolders(SyncTask task, Settings settings, String[] folders, boolean preview) {
		// The default label serves as both name and id: "INBOX|INBOX".
		String inbox = Settings.getDefaultLabel() + "|" + Settings.getDefaultLabel();
		if (!Arrays.asList(folders).contains(inbox)) {
			// The caller's array is copied, not changed. Only a list that lacked INBOX is sorted
			// here; otherwise the order given is stored.
			folders = Arrays.copyOf(folders, folders.length + 1);
			folders[folders.length - 1] = inbox;
			sortFolders(folders);
		}
		settings.setFolders(folders);
		// The current selection is looked up as a name. An id that is no label's name matches
		// nothing and is kept as it is.
		String entry = settings.getFolderEntry(settings.getSelectedFolderName());
		if (entry != null) {
			// Keeps the part after the last bar, which is the label's id.
			settings.setSelectedFolder(entry.substring(entry.lastIndexOf('|') + 1));
		}
	}
}
