package Syncronization;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * The Gmail changes read from the account's history: per Google id the unread state with its
 * history id, and whether the message went to the trash.
 */
final class HistoryData {
	private final HashMap<String, Map.Entry<Boolean, BigInteger>> unreadChanges;
	private final HashMap<String, Boolean> trashChanges;

	HistoryData(HashMap<String, Map.Entry<Boolean, BigInteger>> unreadChanges, HashMap<String, Boolean> trashChanges) {
		// Both maps are kept as passed, not copied, so later changes to them show through the
		// getters.
		this.unreadChanges = unreadChanges;
		this.trashChanges = trashChanges;
	}

	/**
	 * @return Google id to (unread, history id); null when the history is incomplete.
	 */
	final HashMap<String, Map.Entry<Boolean, BigInteger>> getUnreadChanges() {
		return unreadChanges;
	}

	/**
	 * @return Google id to trashed; null when the history is incomplete.
	 */
	final HashMap<String, Boolean> getTrashChanges() {
		return trashChanges;
	}
}
