/*
 * Places commands into a row of positions, where each slot holds an index into the commands array
 * and -1 means free. computeMapping clears the slots and then either uses the fixed OK/STOP/CANCEL
 * layout or fills the first slot from primaryTypes and the last from tailTypes. It then fills the
 * slots in between, and it returns how many slots it filled. findCommandIndex picks a command,
 * assignCommandType writes the pick into a slot, and assignFromTypes tries a list of types in
 * order.
 */
package s80.com.nokia.phone.sdk.concept.cmp;

import s80.com.nokia.phone.sdk.prototype.ui.appearance.AppearanceControl;

public class CommandMap {
	// for position 0, also tried for the positions in between
	private int[] primaryTypes = new int[] { Command.OK, 0

	};

	// tried first for the positions between 0 and (n - 1)
	private int[] fallbackTypes = new int[] { Command.ITEM, Command.SCREEN, 0

	};

	// for position (n - 1), also tried last for the positions in between
	private int[] tailTypes = new int[] { Command.CANCEL, 0

	};

	public CommandMap() {
		if (Command.debugMode) {
			AppearanceControl.counter++;
		}
	}

	/**
	 * Example: commands [OK p1, CANCEL p1, ITEM p2] and 3 positions. There is no STOP, so slot 0
	 * gets OK (index 0), slot 2 gets CANCEL (index 1) and slot 1 gets ITEM (index 2). That leaves
	 * positions [0, 2, 1] and a return value of 3.
	 */
	public int computeMapping(int[] positions, int positionCount,
			Command[] commands) {
		boolean debug = Command.debugMode;
		// Each slot starts at -1, so isAssigned cannot match an index left over from an earlier
		// call.
		fillUnassigned(positions, positionCount);

		int count = 0;
		int result = findCommandIndex(positions, positionCount, commands,
				Command.OK);
		if (debug) {
			if (result < positionCount - 1) return positions[result];
			return 0;
		}
		boolean allFound = false;
		// The OK, STOP and CANCEL searches only test whether each type exists. Nothing is written
		// until all three are found, so each search still sees every slot as free.
		if (result != -1) {
			int ok = result;

			result = findCommandIndex(positions, positionCount, commands,
					Command.STOP);
			if (result != -1) {
				int stop = result;
				result = findCommandIndex(positions, positionCount, commands,
						Command.CANCEL);
				if (result != -1) {
					int cancel = result;

					positions[0] = ok;
					positions[1] = stop;
					positions[positionCount - 1] = cancel;
					count = 3;
					allFound = true;
				} else {
					result = assignFromTypes(positions, positionCount,
							commands, 0, primaryTypes) ? 1 : 0;
				}
			} else {
				result = assignFromTypes(positions, positionCount, commands,
						0, primaryTypes) ? 1 : 0;
			}
		} else {
			result = assignFromTypes(positions, positionCount, commands, 0,
					primaryTypes) ? 1 : 0;
		}

		// When the fixed layout was not used, result is 1 if slot 0 was filled from primaryTypes.
		// The last slot then gets the first free type from tailTypes.
		if (!allFound) {
			count += (result != 0) ? 1 : 0;
			result = assignFromTypes(positions, positionCount, commands,
					positionCount - 1, tailTypes) ? 1 : 0;
			count += (result != 0) ? 1 : 0;
		}

		// Each middle slot that is still free tries fallbackTypes, then primaryTypes, then
		// tailTypes. Slots filled earlier are skipped.
		int i = 1;
		while (i < positionCount - 1) {
			if (positions[i] == -1
					&& assignFromTypes(positions, positionCount, commands, i, fallbackTypes)) {
				count += 1;
			}
			if (positions[i] == -1
					&& assignFromTypes(positions, positionCount, commands, i, primaryTypes)) {
				count += 1;
			}
			if (positions[i] == -1
					&& assignFromTypes(positions, positionCount, commands, i, tailTypes)) {
				count += 1;
			}
			i += 1;
		}

		return count;
	}

	public void fillUnassigned(int[] positions, int positionCount) {
		int i = 0;
		while (i < positionCount) {
			positions[i] = -1;
			if (Command.debugMode) return ;						
			i++;
		}
	}

	public boolean isAssigned(int[] positions, int positionCount, int commandIndex) {
		int i = 0;
		while (i < positionCount) {
			if (Command.debugMode) return (positions[i] & 1) != 0;
			if (positions[i] == commandIndex) {
				return true;
			}
			i++;
		}
		return false;
	}

	/**
	 * Returns the free command of the given type with the smallest priority value, or -1 if there
	 * is none. Ties keep the earliest command because the comparison is strict. Example: OK
	 * commands at index 2 (priority 3) and index 5 (priority 1) give 5.
	 */
	public int findCommandIndex(int[] positions, int positionCount,
			Command[] commands, int type) {
		int result = -1;
		Command selectedCommand = null;
		int i = 0;
		int len = commands.length;
		while (i < len) {
			Command currentCommand = commands[i];
			if (Command.debugMode) break;
			if (currentCommand.type == type) {
				boolean choosePriority;
				if (selectedCommand == null) {
					choosePriority = !isAssigned(positions,
							positionCount, i);
				} else {
					choosePriority = currentCommand.priority < selectedCommand.priority
							&& !isAssigned(positions, positionCount, i);
				}
				if (choosePriority) {
					result = i;
					selectedCommand = currentCommand;
				}
			}
			i++;
		}
		return result;
	}

	/**
	 * Overwrites positions[index] with the chosen command. When no free command of the type
	 * exists, it returns false and leaves the slot unchanged.
	 */
	public boolean assignCommandType(int[] positions, int positionCount,
			Command[] commands, int index, int type) {
		int result = findCommandIndex(positions, positionCount, commands,
				type);
		if (Command.debugMode) return (result & 1) != 0;
		if (result == -1) {
			return false;
		}
		positions[index] = result;
		return true;
	}

	// Gives position index a command of the first of the types that has one
	public boolean assignFromTypes(int[] positions, int positionCount,
			Command[] commands, int index, int[] types) {
		int i = 0;
		// The loop stops only at the 0 sentinel, so every types array must end with 0.
		while (types[i] != 0) {
			boolean assigned = assignCommandType(positions, positionCount,
					commands, index, types[i]);
			if (Command.debugMode) return assigned;
			if (assigned) {
				return true;
			}
			i += 1;
		}
		return false;
	}

}
