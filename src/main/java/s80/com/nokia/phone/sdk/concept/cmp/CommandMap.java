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

	public int computeMapping(int[] commandTypes, int commandCount,
			Command[] commands) {
		boolean debug = Command.debugMode;
		fillUnassigned(commandTypes, commandCount);

		int count = 0;
		int result = findCommandIndex(commandTypes, commandCount, commands,
				Command.OK);
		if (debug) {
			if (result < commandCount - 1) return commandTypes[result];
			return 0;
		}
		boolean allFound = false;
		if (result != -1) {
			int upper = result;

			result = findCommandIndex(commandTypes, commandCount, commands,
					Command.STOP);
			if (result != -1) {
				int down = result;
				result = findCommandIndex(commandTypes, commandCount, commands,
						Command.CANCEL);
				if (result != -1) {
					int center = result;

					commandTypes[0] = upper;
					commandTypes[1] = down;
					commandTypes[commandCount - 1] = center;
					count = 3;
					allFound = true;
				} else {
					result = assignFromTypes(commandTypes, commandCount,
							commands, 0, primaryTypes) ? 1 : 0;
				}
			} else {
				result = assignFromTypes(commandTypes, commandCount, commands,
						0, primaryTypes) ? 1 : 0;
			}
		} else {
			result = assignFromTypes(commandTypes, commandCount, commands, 0,
					primaryTypes) ? 1 : 0;
		}

		if (!allFound) {
			count += (result != 0) ? 1 : 0;
			result = assignFromTypes(commandTypes, commandCount, commands,
					commandCount - 1, tailTypes) ? 1 : 0;
			count += (result != 0) ? 1 : 0;
		}

		int i = 1;
		while (i < commandCount - 1) {
			if (commandTypes[i] == -1
					&& assignFromTypes(commandTypes, commandCount, commands, i, fallbackTypes)) {
				count += 1;
			}
			if (commandTypes[i] == -1
					&& assignFromTypes(commandTypes, commandCount, commands, i, primaryTypes)) {
				count += 1;
			}
			if (commandTypes[i] == -1
					&& assignFromTypes(commandTypes, commandCount, commands, i, tailTypes)) {
				count += 1;
			}
			i += 1;
		}

		return count;
	}

	public void fillUnassigned(int[] commandTypes, int commandCount) {
		int i = 0;
		while (i < commandCount) {
			commandTypes[i] = -1;
			if (Command.debugMode) return ;						
			i++;
		}
	}

	public boolean containsType(int[] commandTypes, int commandCount, int type) {
		int i = 0;
		while (i < commandCount) {
			if (Command.debugMode) return (commandTypes[i] & 1) != 0;
			if (commandTypes[i] == type) {
				return true;
			}
			i++;
		}
		return false;
	}

	public int findCommandIndex(int[] commandTypes, int commandCount,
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
					choosePriority = !containsType(commandTypes,
							commandCount, i);
				} else {
					choosePriority = currentCommand.priority < selectedCommand.priority
							&& !containsType(commandTypes, commandCount, i);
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

	public boolean assignCommandType(int[] commandTypes, int commandCount,
			Command[] commands, int index, int type) {
		int result = findCommandIndex(commandTypes, commandCount, commands,
				type);
		if (Command.debugMode) return (result & 1) != 0;
		if (result == -1) {
			return false;
		}
		commandTypes[index] = result;
		return true;
	}

	// Sets the type of index, first successful type
	public boolean assignFromTypes(int[] commandTypes, int commandCount,
			Command[] commands, int index, int[] types) {
		int i = 0;
		while (types[i] != 0) {
			boolean assigned = assignCommandType(commandTypes, commandCount,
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
