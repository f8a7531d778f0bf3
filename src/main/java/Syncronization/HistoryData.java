package Syncronization;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * The Gmail changes read from the account's history: per Google id the unread state with its
 * history id, and whether the message went to the trash.
 */
final class HistoryData {
	private final HashMap<String, Map.Entry<Boolean, BigInteger>> aliasNames;
	private final HashMap<String, Boolean> aliases;

	HistoryData(HashMap<String, Map.Entry<Boolean, BigInteger>> aliasNames, HashMap<String, Boolean> aliases) {
		this.aliasNames = aliasNames;
		this.aliases = aliases;
	}

	/**
	 * @return Google id to (unread, history id); null when the history is incomplete.
	 */
	final HashMap<String, Map.Entry<Boolean, BigInteger>> getAliasNames() {
		return aliasNames;
	}

	/**
	 * @return Google id to trashed; null when the history is incomplete.
	 */
	final HashMap<String, Boolean> getAliases() {
		return aliases;
	}
}
